/*
 * Serializable snapshot of numeric readings; each field defaults to 0.0, so absent keys decode as
 * zero.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class Latest(
    val ac_kw: Double = 0.0,
    val load_kw: Double = 0.0,
    val soc: Double = 0.0,
    val batt_kw: Double = 0.0,
    val batt_temp: Double = 0.0,
    val soh: Double = 0.0,
    val pr: Double = 0.0,
)
