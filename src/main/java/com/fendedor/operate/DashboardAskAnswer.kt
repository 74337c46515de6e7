package com.fendedor.operate

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun dashboardAskAnswer(
    askA: MutableState<String?>,
    askQ: MutableState<String>,
) {
    // Placeholder shown while waiting.
    askA.value = "Thinking…"
    // The answer, or Api.ask's fallback, replaces the placeholder.
    askA.value = withContext(Dispatchers.IO) { dashboardAskQuestion(askQ) }
}
