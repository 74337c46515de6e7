/*
 * Reloads fleet summary, sites and alerts on every tab change, and also loads analytics and
 * insights, only when the selected tab index is 1.
 */
package com.fendedor.operate

import androidx.compose.runtime.MutableState

suspend fun dashboardTabChanged(
    summary: MutableState<Summary>,
    sites: MutableState<List<Site>>,
    alerts: MutableState<List<AlertItem>>,
    tab: MutableState<Int>,
    analytics: MutableState<Analytics>,
    insights: MutableState<Insights>,
) {
    loadDashboardFleet(summary, sites, alerts)
    if (dashboardTab(tab) == 1) {
        loadDashboardAnalytics(analytics, insights)
    }
}
