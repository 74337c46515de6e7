/*
 * Wraps a list of SeriesPoint; an absent series key decodes as an empty list.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class SeriesResp(val series: List<SeriesPoint> = emptyList())
