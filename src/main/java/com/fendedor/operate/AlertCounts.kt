/*
 * Holds serializable alert counts per severity; a count absent from decoded input defaults to
 * zero.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class AlertCounts(
    val critical: Int = 0,
    val warning:  Int = 0,
    val info:     Int = 0,
)
