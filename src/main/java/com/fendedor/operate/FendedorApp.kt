/*
 * The app root switches between login and dashboard on a single flag that each screen's callback
 * flips. Login disables its button as soon as it is pressed and passes its field, busy and error
 * states to loginSubmit, so clearing busy and showing an error are up to that call. Page, Figures
 * and fmt give every screen the same scrolling layout and value formatting.
 */
package com.fendedor.operate

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** The app's root: the login screen first, then the dashboard, in Theme.kt's colours. */
@Composable
fun FendedorApp() {
    // rememberSaveable keeps the flag through activity recreation, such as a rotation.
    val loggedIn = rememberSaveable { mutableStateOf(false) }
    // Positionally, Emerald is the primary colour and Ink the colour on primary.
    MaterialTheme(darkColorScheme(Emerald, Ink, background = Ink, surface = SurfaceC, onSurface = TextC, outline = LineC)) {
        Surface(Modifier.fillMaxSize(), color = Ink) {
            if (loggedIn.value) Dashboard { loggedIn.value = false } else LoginScreen { loggedIn.value = true }
        }
    }
}

/**
 * onLoggedIn is forwarded to loginSubmit, which decides when to call it.
 */
@Composable
fun LoginScreen(onLoggedIn: () -> Unit) {
    val email = remember { mutableStateOf("") }
    val pw = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val err = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    Page(Arrangement.Center) {
        Text(stringResource(R.string.app_name), color = Emerald, style = MaterialTheme.typography.headlineMedium)
        OutlinedTextField(email.value, { email.value = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true)
        OutlinedTextField(pw.value, { pw.value = it }, Modifier.fillMaxWidth(), label = { Text("Password") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation())
        err.value?.let { Text(it, color = RedC) }
        // busy turns true before the launch, so the button is disabled from the same click.
        Button({ busy.value = true; scope.launch { loginSubmit(onLoggedIn, email, pw, busy, err) } }, enabled = !busy.value) { Text("Log in") }
    }
}

/** A scrolling page with the app's padding. */
@Composable
fun Page(arrangement: Arrangement.Vertical = Arrangement.Top, content: @Composable ColumnScope.() -> Unit) =
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), arrangement, content = content)

/** Label and value lines; decimals show with one place, a missing value as a dash. */
@Composable
fun Figures(vararg p: Pair<String, Any?>) = p.forEach { (k, v) -> Text("$k: ${fmt(v)}", color = Muted) }

/**
 * Only Double gets one decimal, formatted in the default locale: 88.44 gives "88.4", possibly with
 * a comma. A Float or an Int prints as toString, and null prints as a dash.
 */
fun fmt(v: Any?) = when (v) { null -> "–"; is Double -> "%.1f".format(v); else -> "$v" }
