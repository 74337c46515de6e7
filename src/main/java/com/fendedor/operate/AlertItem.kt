/*
 * Serializable record of one alert; every field has a default, so absent fields decode as zero or
 * empty strings.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class AlertItem(
    val id:        Int    = 0,
    val site_name: String = "",
    val severity:  String = "",
    val message:   String = "",
    val ts:        Double = 0.0,
    val acked:     Int    = 0,
)
