package com.fendedor.operate

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun dashboardAckAlert(
    id: Int,
    summary: MutableState<Summary>,
    sites: MutableState<List<Site>>,
    alerts: MutableState<List<AlertItem>>,
) {
    // acknowledgeAlert runs on the IO dispatcher; the state updates afterwards stay on the
    // caller's context.
    withContext(Dispatchers.IO) { acknowledgeAlert(id) }
    loadDashboardFleet(summary, sites, alerts)
}
