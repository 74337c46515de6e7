/*
 * Serializable response in which every field has a default, so missing keys decode to null or
 * empty.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class SiteDetailResp(
    val site: SiteFull? = null,
    val latest: Latest? = null,
    val status: String = "",
)
