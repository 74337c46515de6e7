/*
 * Serializable dashboard totals whose properties all default to zero, so absent keys decode as
 * zero instead of failing.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class Summary(
    val power_kw: Double = 0.0,
    val sites_total: Int = 0,
    val sites_online: Int = 0,
    val active_alerts: Int = 0,
    val avg_soh: Double = 0.0,
    val energy_today_mwh: Double = 0.0,
    val co2_avoided_t: Double = 0.0
)
