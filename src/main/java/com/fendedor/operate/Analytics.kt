/*
 * Holds a serializable summary across sites: averages, today's energy and CO2, alert counts and
 * per-site entries.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any field.
 */
@Serializable
data class Analytics(
    val n_sites: Int = 0,
    val avg_pr: Double? = null,
    val avg_soh: Double? = null,
    val avg_degradation_7d: Double = 0.0,
    val energy_today_mwh: Double = 0.0,
    val co2_today_t: Double = 0.0,
    val alerts: AlertCounts = AlertCounts(),
    val sites: List<AnSite> = emptyList(),
)
