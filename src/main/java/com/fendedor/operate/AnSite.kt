/*
 * Serializable site record whose text fields default to empty and whose numeric readings default
 * to null when absent.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class AnSite(
    val name: String = "",
    val location: String = "",
    val kind: String = "",
    val pr_24h: Double? = null,
    val soh: Double? = null,
    val max_temp_24h: Double? = null,
)
