/*
 * Passes Api.login the trimmed email and the password exactly as typed.
 */
package com.fendedor.operate

import androidx.compose.runtime.MutableState

suspend fun loginAttempt(
    email: MutableState<String>,
    pw: MutableState<String>,
): Boolean {
    return Api.login(email.value.trim(), pw.value)
}
