package com.fendedor.operate

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDashboardAnalytics(
    analytics: MutableState<Analytics>,
    insights: MutableState<Insights>,
) {
    // Both calls run on the IO dispatcher; a missing response leaves its state empty.
    val (a, i) = withContext(Dispatchers.IO) { Pair(Api.analytics(), Api.insights()) }
    analytics.value = a ?: Analytics()
    insights.value = i ?: Insights()
}
