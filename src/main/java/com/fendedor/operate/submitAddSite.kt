/*
 * Sends the add-site form on the IO dispatcher, then writes the outcome into UI state: on success
 * the returned token and a sample ingest curl command, followed by onCreated; otherwise an error
 * message.
 */
package com.fendedor.operate

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun submitAddSite(
    onCreated: () -> Unit,
    name: MutableState<String>,
    loc: MutableState<String>,
    dc: MutableState<String>,
    bess: MutableState<String>,
    token: MutableState<String>,
    curl: MutableState<String>,
    err: MutableState<String>,
) {
    val r = withContext(Dispatchers.IO) {
        createSiteRequest(name, loc, dc, bess)
    }
    // A null response and ok == false both fall through to the error branch.
    if (r != null && r.ok) {
        setAddSiteToken(token, r.token)
        // Sample ingest command for the new site's token
        setAddSiteCurl(curl, "curl -X POST ${r.ingest_url} -d '{\"token\":\"${r.token}\",\"ac_kw\":1200,\"soc\":72}'")
        onCreated()
    } else {
        setAddSiteErr(err, "Could not create site")
    }
}
