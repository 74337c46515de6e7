/*
 * Serializable site record whose fields all have defaults, so decoding accepts missing keys;
 * latest defaults to null.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class Site(
    val id: Int = 0,
    val name: String = "",
    val location: String = "",
    val kind: String = "",
    val dc_kw: Double = 0.0,
    val bess_kwh: Double = 0.0,
    val soh: Double = 0.0,
    val status: String = "",
    val latest: Latest? = null,
)
