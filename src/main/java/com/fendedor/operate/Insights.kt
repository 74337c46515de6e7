/*
 * Serializable summary and suggestions; absent keys decode to empty strings or list.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class Insights(
    val summary: String = "",
    val suggestions: List<String> = emptyList(),
    val source: String = ""
)
