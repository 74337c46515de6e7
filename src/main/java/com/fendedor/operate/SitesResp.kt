/*
 * Serializable wrapper for a list of Site entries; an absent sites key decodes as empty.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class SitesResp(
    val sites: List<Site> = emptyList()
)
