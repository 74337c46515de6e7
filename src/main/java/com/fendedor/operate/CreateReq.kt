/*
 * Serializable creation request; no field has a default, so decoding requires all five.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class CreateReq(
    val name: String,
    val location: String,
    val kind: String,
    val dc_kw: Double,
    val bess_kwh: Double,
)
