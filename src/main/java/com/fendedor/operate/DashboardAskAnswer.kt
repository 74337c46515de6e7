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
    val r = withContext(Dispatchers.IO) { dashboardAskQuestion(askQ) }
    // A null reply clears the placeholder.
    askA.value = r
}
