/*
 * A site's detail page draws at once from the Site it was given, then fills in from
 * siteDetailLoad. That call runs on IO and is re-run whenever the hour chips change hours. It
 * writes the detail and the readings series into state, and the Canvas plots that series as a line
 * of AC power scaled to its own peak.
 */
package com.fendedor.operate

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A site's detail, latest readings and its AC power over the chosen hours. */
@Composable
fun SiteDetail(site: Site, onBack: () -> Unit) {
    // detail stays null until the load ends; until then only the passed name is shown.
    val detail = remember { mutableStateOf<SiteDetailResp?>(null) }
    val hours = remember { mutableStateOf(24) }
    val series = remember { mutableStateOf(emptyList<SeriesPoint>()) }
    // Keyed on hours, a chip change cancels the running load and starts one for the new range.
    LaunchedEffect(hours.value) { withContext(Dispatchers.IO) { siteDetailLoad(site, detail, hours, series) } }
    Page {
        TextButton(onBack) { Text("Back") }
        val d = detail.value
        val s = d?.site ?: SiteFull(name = site.name)
        Text(s.name, color = Emerald, style = MaterialTheme.typography.titleLarge)
        Figures(
            "Location" to s.location, "Kind" to s.kind, "DC kW" to s.dc_kw, "BESS kWh" to s.bess_kwh,
            "SOH %" to s.soh, "Token" to s.token, "Status" to d?.status,
        )
        // Live figures appear only when the response carries a latest reading.
        d?.latest?.run {
            Figures(
                "AC kW" to ac_kw, "Load kW" to load_kw, "SOC %" to soc, "Battery kW" to batt_kw,
                "Battery °C" to batt_temp, "PR %" to pr,
            )
        }
        Row { listOf(24, 168).forEach { h -> FilterChip(hours.value == h, { hours.value = h }, { Text("${h}h") }) } }
        val pts = series.value
        Text("${pts.size} readings in ${hours.value}h")
        Canvas(Modifier.fillMaxWidth().height(160.dp)) {
            // A line needs two points, and pts.size - 1 below would otherwise be zero.
            if (pts.size < 2) return@Canvas
            // The floor of 1 avoids dividing by zero when every reading is 0, for example at
            // night.
            val top = pts.maxOf { it.ac_kw }.coerceAtLeast(1.0)
            val p = Path()
            pts.forEachIndexed { i, r ->
                val x = size.width * i / (pts.size - 1)
                // With top 100 and ac 25, y = height * 0.75, near the bottom because y grows
                // downward.
                val y = size.height * (1 - r.ac_kw / top).toFloat()
                if (i == 0) p.moveTo(x, y) else p.lineTo(x, y)
            }
            drawPath(p, Emerald, style = Stroke(2.dp.toPx()))
        }
    }
}
