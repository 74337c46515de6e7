/*
 * Reloads analytics and insights through loadDashboardAnalytics, whatever tab is selected.
 */
package com.fendedor.operate

import androidx.compose.runtime.MutableState

suspend fun refreshDashboardAnalytics(
    analytics: MutableState<Analytics>,
    insights: MutableState<Insights>,
) {
    loadDashboardAnalytics(analytics, insights)
}
