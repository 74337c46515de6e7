/*
 * Checks credentials on the IO dispatcher, then updates state back on the caller's context.
 */
package com.fendedor.operate

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loginSubmit(
    onLoggedIn: () -> Unit,
    email: MutableState<String>,
    pw: MutableState<String>,
    busy: MutableState<Boolean>,
    err: MutableState<String?>,
) {
    val ok = withContext(Dispatchers.IO) { loginAttempt(email, pw) }
    // busy clears on either outcome, before onLoggedIn or the error message.
    busy.value = false
    if (ok) onLoggedIn() else err.value = "Invalid email or password."
}
