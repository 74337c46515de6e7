/*
 * One timestamped sample decoded from JSON; any missing key becomes 0.0.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class SeriesPoint(
    val ts: Double = 0.0,
    val ac_kw: Double = 0.0,
    val load_kw: Double = 0.0,
    val soc: Double = 0.0,
    val batt_kw: Double = 0.0,
    val batt_temp: Double = 0.0,
)
