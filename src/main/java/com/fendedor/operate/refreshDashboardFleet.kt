/*
 * Reloads summary, sites and alerts through loadDashboardFleet, leaving analytics and insights
 * unchanged, unlike dashboardTabChanged on tab 1.
 */
package com.fendedor.operate

import androidx.compose.runtime.MutableState

suspend fun refreshDashboardFleet(
    summary: MutableState<Summary>,
    sites: MutableState<List<Site>>,
    alerts: MutableState<List<AlertItem>>,
) {
    loadDashboardFleet(summary, sites, alerts)
}
