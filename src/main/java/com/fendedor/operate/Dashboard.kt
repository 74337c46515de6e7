/*
 * The signed-in screen keeps the fleet, the analytics and the org name in remembered state owned
 * by Dashboard. One effect loads the org once. Another runs dashboardTabChanged on each tab
 * switch. Refresh, Ack and a created site reload data through suspend helpers launched in the same
 * scope. An open site or the add-site form replaces the whole page, while the dashboard's state
 * stays in place beneath it. AnalyticsTab only draws what it is given, apart from its own ask box
 * and the CSV export it shares through a FileProvider.
 */
package com.fendedor.operate

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import java.io.File
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun dashboardTab(tab: MutableState<Int>) = tab.value

/** The dashboard: the org and its controls, tab 0 the fleet, tab 1 analytics; a site or the add-site form over it. */
@Composable
fun Dashboard(onSignOut: () -> Unit) {
    // Every state starts empty or default, so the page draws before any load has finished.
    val summary = remember { mutableStateOf(Summary()) }
    val sites = remember { mutableStateOf(emptyList<Site>()) }
    val alerts = remember { mutableStateOf(emptyList<AlertItem>()) }
    val tab = remember { mutableStateOf(0) }
    val analytics = remember { mutableStateOf(Analytics()) }
    val insights = remember { mutableStateOf(Insights()) }
    val org = remember { mutableStateOf("") }
    val open = remember { mutableStateOf<Site?>(null) }
    val adding = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Both effects sit above the early returns, so they stay in composition while a site or the
    // form is shown and do not restart on coming back.
    LaunchedEffect(Unit) { org.value = withContext(Dispatchers.IO) { fetchDashboardOrg() } }
    // Keyed on the tab, this restarts on every switch and cancels a load still running for the tab
    // just left. It also runs once at start with tab 0.
    LaunchedEffect(tab.value) { dashboardTabChanged(summary, sites, alerts, tab, analytics, insights) }
    // Returning here emits only SiteDetail; onBack clears open, and the next recomposition shows
    // the dashboard again.
    open.value?.let { return SiteDetail(it) { open.value = null } }
    // onCreated reloads the fleet at once, so the new site is already listed when the form's Back
    // clears adding.
    if (adding.value) return AddSite({ scope.launch { refreshDashboardFleet(summary, sites, alerts) } }) { adding.value = false }
    Page {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(org.value, Modifier.weight(1f), Emerald, style = MaterialTheme.typography.titleLarge)
            TextButton({
                scope.launch {
                    // Refresh reloads only the data of the visible tab.
                    if (tab.value == 0) refreshDashboardFleet(summary, sites, alerts) else refreshDashboardAnalytics(analytics, insights)
                }
            }) { Text("Refresh") }
            TextButton({ scope.launch { signOut(onSignOut) } }) { Text("Sign out") }
        }
        TabRow(tab.value) {
            listOf("Fleet", "Analytics").forEachIndexed { i, t -> Tab(tab.value == i, { tab.value = i }, text = { Text(t) }) }
        }
        // Leaving the Page lambda early skips all fleet content on tab 1.
        if (tab.value == 1) return@Page AnalyticsTab(analytics.value, insights.value)
        val s = summary.value
        Figures(
            "Power kW" to s.power_kw, "Sites online" to "${s.sites_online} of ${s.sites_total}", "Active alerts" to s.active_alerts,
            "Avg SOH %" to s.avg_soh, "Energy today MWh" to s.energy_today_mwh, "CO₂ avoided t" to s.co2_avoided_t,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Sites", Modifier.weight(1f), fontWeight = FontWeight.Bold)
            TextButton({ adding.value = true }) { Text("Add site") }
        }
        sites.value.forEach { st ->
            Column(Modifier.fillMaxWidth().clickable { open.value = st }.padding(vertical = 6.dp)) {
                Text(st.name, fontWeight = FontWeight.Bold)
                // fmt shows a dash when the site has no latest reading.
                Text("${st.location} · ${st.status} · SOH ${fmt(st.soh)}% · ${fmt(st.latest?.ac_kw)} kW", color = Muted)
            }
        }
        Text("Alerts", fontWeight = FontWeight.Bold)
        alerts.value.forEach { a ->
            Row(Modifier.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    // Any severity other than critical or warning, info included, is drawn in
                    // Lime.
                    Text("${a.severity} · ${a.site_name}", color = when (a.severity) { "critical" -> RedC; "warning" -> Amber; else -> Lime })
                    Text(a.message)
                    // ts is seconds as a Double, turned into milliseconds; for example, 3600.5
                    // becomes 3600500. It is shown in the device's default locale and time zone.
                    Text(DateFormat.getDateTimeInstance().format(Date((a.ts * 1000).toLong())), color = Muted2)
                }
                // acked 0 marks an open alert. The row switches to Acknowledged only after
                // dashboardAckAlert has acknowledged the alert and reloaded the fleet.
                if (a.acked == 0) {
                    TextButton({ scope.launch { dashboardAckAlert(a.id, summary, sites, alerts) } }) { Text("Ack") }
                } else Text("Acknowledged", color = Muted2)
            }
        }
    }
}

@Composable
fun AnalyticsTab(a: Analytics, insights: Insights) {
    // These states live in AnalyticsTab, so switching to Fleet and back clears the question and
    // the answer.
    val askQ = remember { mutableStateOf("") }
    val askA = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    Figures(
        "Sites" to a.n_sites, "Avg PR %" to a.avg_pr, "Avg SOH %" to a.avg_soh, "Avg degradation 7d %" to a.avg_degradation_7d,
        "Energy today MWh" to a.energy_today_mwh, "CO₂ today t" to a.co2_today_t,
        "Active alerts" to "${a.alerts.critical} critical, ${a.alerts.warning} warning, ${a.alerts.info} info",
    )
    a.sites.forEach {
        Text("${it.name} (${it.kind}, ${it.location}): PR ${fmt(it.pr_24h)}% · SOH ${fmt(it.soh)}% · max ${fmt(it.max_temp_24h)} °C")
    }
    Text("AI insights", fontWeight = FontWeight.Bold)
    Text(insights.summary)
    insights.suggestions.forEach { Text("• $it", color = Muted) }
    OutlinedTextField(askQ.value, { askQ.value = it }, Modifier.fillMaxWidth(), label = { Text("Ask the AI analyser") })
    // dashboardAskAnswer writes into askA; while askA is null, no answer line is shown.
    Button({ scope.launch { dashboardAskAnswer(askA, askQ) } }) { Text("Ask") }
    askA.value?.let { Text(it) }
    Button({
        scope.launch {
            // The file name is fixed, so each export overwrites the previous one in the cache.
            val f = File(ctx.cacheDir, "fendedor-export.csv")
            // Sharing happens only when both the bytes and the write give a non-null result;
            // otherwise Export does nothing visible.
            if (withContext(Dispatchers.IO) { dashboardExportBytes()?.let { dashboardExportWrite(f, it) } } != null) {
                // The read-grant flag lets the receiving app open the content URI. The authority
                // must match the provider's, or getUriForFile throws IllegalArgumentException.
                val send = Intent(Intent.ACTION_SEND).setType("text/csv").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ctx, "com.fendedor.operate.files", f))
                // The chooser wraps send; the test unwraps it from EXTRA_INTENT.
                ctx.startActivity(Intent.createChooser(send, "Export"))
            }
        }
    }) { Text("Export") }
}
