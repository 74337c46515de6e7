/*
 * Serializable create result; absent keys decode to false, zero or empty defaults.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class CreateResp(
    val ok: Boolean = false,
    val id: Int = 0,
    val token: String = "",
    val ingest_url: String = ""
)
