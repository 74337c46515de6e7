package com.fendedor.operate

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDashboardFleet(
    summary: MutableState<Summary>,
    sites: MutableState<List<Site>>,
    alerts: MutableState<List<AlertItem>>,
) {
    // The three calls run on the IO dispatcher; a missing response leaves its state empty.
    val (s, l, a) = withContext(Dispatchers.IO) { Triple(Api.summary(), Api.sites(), Api.alerts()) }
    summary.value = s ?: Summary()
    sites.value = l?.sites.orEmpty()
    alerts.value = a?.alerts.orEmpty()
}
