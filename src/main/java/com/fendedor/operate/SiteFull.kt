/*
 * Serializable site record in which every property has a default (zero, empty or a null token), so
 * decoding tolerates absent keys.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class SiteFull(
    val id: Int = 0,
    val name: String = "",
    val location: String = "",
    val kind: String = "",
    val dc_kw: Double = 0.0,
    val bess_kwh: Double = 0.0,
    val soh: Double = 0.0,
    val token: String? = null,
)
