/*
 * Fetches site detail, then the series for hours, on the caller's dispatcher.
 */
package com.fendedor.operate

import androidx.compose.runtime.MutableState

suspend fun siteDetailLoad(
    site: Site,
    detail: MutableState<SiteDetailResp?>,
    hours: MutableState<Int>,
    series: MutableState<List<SeriesPoint>>,
) {
    detail.value = Api.siteDetail(site.id)
    // A null response becomes an empty list.
    series.value = Api.series(site.id, hours.value)?.series ?: emptyList()
}
