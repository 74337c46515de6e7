package com.fendedor.operate

import androidx.compose.runtime.MutableState

suspend fun dashboardAskQuestion(askQ: MutableState<String>): String {
    // Reads the question at call time.
    return Api.ask(askQ.value)
}
