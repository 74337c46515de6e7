/*
 * Sends a site-creation request built from four form fields: name and location are trimmed, the
 * type is fixed, and capacity text that won't parse is sent as 0.0.
 */
package com.fendedor.operate

import androidx.compose.runtime.MutableState

suspend fun createSiteRequest(
    name: MutableState<String>,
    loc: MutableState<String>,
    dc: MutableState<String>,
    bess: MutableState<String>,
): CreateResp? {
    return Api.createSite(
        addSiteName(name).trim(), addSiteLoc(loc).trim(), "Solar + BESS",
        addSiteDc(dc).toDoubleOrNull() ?: 0.0, addSiteBess(bess).toDoubleOrNull() ?: 0.0,
    )
}
