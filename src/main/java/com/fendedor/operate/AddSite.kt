/*
 * The add-site form keeps each input and each outcome in its own remembered state, and the
 * top-level accessors above it read or set those states directly. Pressing Create launches
 * submitAddSite in this composable's scope and hands it every state. What shows under the form, an
 * error line or a token with its command, depends only on what that call leaves in err, token and
 * curl.
 */
package com.fendedor.operate

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import kotlinx.coroutines.launch

fun addSiteName(name: MutableState<String>) = name.value
fun addSiteLoc(loc: MutableState<String>) = loc.value
fun addSiteDc(dc: MutableState<String>) = dc.value
fun addSiteBess(bess: MutableState<String>) = bess.value
fun setAddSiteToken(token: MutableState<String>, value: String) { token.value = value }
fun setAddSiteCurl(curl: MutableState<String>, value: String) { curl.value = value }
fun setAddSiteErr(err: MutableState<String>, value: String) { err.value = value }

/** The add-site form; a created site shows its token and a sample ingest command. */
@Composable
fun AddSite(onCreated: () -> Unit, onBack: () -> Unit) {
    // remember keeps these only while the form is composed. Dashboard drops AddSite from
    // composition when adding turns false, so a reopened form starts empty.
    val name = remember { mutableStateOf("") }
    val loc = remember { mutableStateOf("") }
    val dc = remember { mutableStateOf("") }
    val bess = remember { mutableStateOf("") }
    val token = remember { mutableStateOf("") }
    val curl = remember { mutableStateOf("") }
    val err = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    Page {
        TextButton(onBack) { Text("Back") }
        // Each pair binds one field to its state. The label is the field's only visible text, and
        // the tests find the fields by it.
        listOf("Name" to name, "Location" to loc, "DC kW" to dc, "BESS kWh" to bess).forEach { (l, s) ->
            OutlinedTextField(s.value, { s.value = it }, Modifier.fillMaxWidth(), label = { Text(l) }, singleLine = true)
        }
        // The launch uses the form's own scope, so a submit still running is cancelled if the form
        // leaves composition.
        Button({ scope.launch { submitAddSite(onCreated, name, loc, dc, bess, token, curl, err) } }) { Text("Create") }
        if (err.value.isNotEmpty()) Text(err.value, color = RedC)
        // The token block appears only once token is non-empty; curl is shown with it even if curl
        // is empty.
        if (token.value.isNotEmpty()) {
            Text("Token: ${token.value}", color = Lime)
            Text(curl.value, fontFamily = FontFamily.Monospace)
        }
    }
}
