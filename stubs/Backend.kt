/*
 * Stand-in for the operator backend, which can't be had here: an in-memory server on the JDK's
 * HttpServer that answers every call Api makes from its state (one user, seeded sites with hourly
 * readings, alerts). start() serves it on 127.0.0.1 and points Api at it (property operate.api).
 */
package stubs

import com.fendedor.operate.*
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.sin
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.*

object Backend {
    const val EMAIL = "ops@example.com"
    const val PASSWORD = "operate"
    const val ORG = "Sunfield Energy"

    class Rec(val id: Int, val name: String, val location: String, val kind: String, val dc: Double, val bess: Double,
              val soh: Double, val soh7d: Double) {
        val token = UUID.randomUUID().toString()
        val readings = mutableListOf<SeriesPoint>()
    }

    val sessions = mutableSetOf<String>()
    val sites = mutableListOf<Rec>()
    val alerts = mutableListOf<AlertItem>()
    var version = AppVersion(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME)
    lateinit var base: String

    /** Serves the stand-in once per JVM; a later call finds Api already pointed at it. */
    fun start() {
        if (System.getProperty("operate.api") != null) return
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        base = "http://127.0.0.1:${server.address.port}/api/operate"
        seed()
        server.createContext("/api/operate/") { x ->
            val (code, out) = handle(x)
            val b = out.encodeToByteArray()
            x.sendResponseHeaders(code, if (b.isEmpty()) -1 else b.size.toLong())
            x.use { it.responseBody.write(b) }
        }
        server.start()
        System.setProperty("operate.api", base)
    }

    fun now() = System.currentTimeMillis() / 1000.0

    fun seed() {
        sites += Rec(1, "Dune Ridge", "Almería, ES", "Solar + BESS", 4800.0, 9600.0, 96.2, 96.5)
        sites += Rec(2, "Harbor Flats", "Rotterdam, NL", "Solar + BESS", 2500.0, 5000.0, 88.4, 89.1)
        sites += Rec(3, "Cedar Hollow", "Ontario, CA", "Solar", 1200.0, 0.0, 93.0, 93.1)
        val hour = now() - now() % 3600
        for (r in sites) for (h in 191 downTo if (r.id == 3) 6 else 0) {
            val ts = hour - h * 3600
            val sun = max(0.0, sin((ts / 3600 % 24 - 6) * PI / 12))
            val ac = r.dc * 0.55 * sun
            val load = r.dc * (0.25 + 0.1 * sin(ts / 3600 * PI / 12))
            r.readings += SeriesPoint(ts, ac, load, 40 + 45 * sun, if (r.bess > 0) ac - load else 0.0, 24 + 12 * sun + r.id)
        }
        alerts += AlertItem(1, "Cedar Hollow", "critical", "No readings for 6 hours", hour - 6 * 3600)
        alerts += AlertItem(2, "Harbor Flats", "warning", "Battery SOH below 90%", hour - 20 * 3600)
        alerts += AlertItem(3, "Dune Ridge", "info", "Inverter firmware updated", hour - 30 * 3600)
    }

    fun recent(r: Rec, hours: Int) = (now() - hours * 3600).let { t -> r.readings.filter { it.ts >= t } }
    fun online(r: Rec) = (r.readings.lastOrNull()?.ts ?: 0.0) > now() - 2 * 3600

    /** Each reading stands for one hour: energy in kWh is the sum of its AC kW. PR is against 5 peak-sun hours. */
    fun pr(r: Rec) = recent(r, 24).takeIf { it.isNotEmpty() && r.dc > 0 }?.let { l -> l.sumOf { it.ac_kw } / (r.dc * 5) * 100 }
    fun today() = (now() - now() % 86400).let { t -> sites.sumOf { r -> r.readings.filter { it.ts >= t }.sumOf { it.ac_kw } } } / 1000
    fun latest(r: Rec) = r.readings.lastOrNull()?.run { Latest(ac_kw, load_kw, soc, batt_kw, batt_temp, r.soh, pr(r) ?: 0.0) }
    fun status(r: Rec) = if (online(r)) "online" else "offline"
    fun site(r: Rec) = Site(r.id, r.name, r.location, r.kind, r.dc, r.bess, r.soh, status(r), latest(r))

    fun summary() = Summary(
        sites.filter(::online).sumOf { it.readings.last().ac_kw }, sites.size, sites.count(::online),
        alerts.count { it.acked == 0 }, sites.map { it.soh }.average(), today(), today() * 0.4,
    )

    fun analytics(): Analytics {
        fun active(s: String) = alerts.count { it.acked == 0 && it.severity == s }
        return Analytics(
            sites.size, sites.mapNotNull(::pr).average(), sites.map { it.soh }.average(),
            sites.map { it.soh7d - it.soh }.average(), today(), today() * 0.4,
            AlertCounts(active("critical"), active("warning"), active("info")),
            sites.map { r -> AnSite(r.name, r.location, r.kind, pr(r), r.soh, recent(r, 24).maxOfOrNull { it.batt_temp }) },
        )
    }

    fun insights() = summary().run {
        Insights(
            "$sites_online of $sites_total sites online, ${fmt(power_kw)} kW now, $active_alerts active alerts.",
            sites.filter { it.soh < 90 }.map { "Plan a battery check at ${it.name} (SOH ${it.soh}%)." } +
                alerts.filter { it.acked == 0 && it.severity == "critical" }.map { "Resolve at ${it.site_name}: ${it.message}." },
            "stand-in",
        )
    }

    fun answer(q: String) = sites.filter { q.contains(it.name, true) }
        .joinToString(" ") { r -> "${r.name} is ${status(r)}, ${fmt(latest(r)?.ac_kw)} kW, SOH ${r.soh}%." }
        .ifEmpty { insights().summary }

    inline fun <reified T> ok(v: T) = 200 to Json.encodeToString(v)

    /** The status and body of a call; 401 with no body where a session is needed and there is none. */
    fun handle(x: HttpExchange): Pair<Int, String> {
        val path = x.requestURI.path.removePrefix("/api/operate/").split("/")
        val (p, id) = path + ""
        val post = x.requestMethod == "POST"
        val body = if (post) Json.parseToJsonElement(x.requestBody.readBytes().decodeToString()).jsonObject else JsonObject(mapOf())
        fun str(k: String) = body[k]?.jsonPrimitive?.contentOrNull.orEmpty()
        fun num(k: String) = body[k]?.jsonPrimitive?.doubleOrNull ?: 0.0
        val sid = Regex("sid=([\\w-]+)").find(x.requestHeaders.getFirst("Cookie").orEmpty())?.groupValues?.get(1)
        val r = sites.find { "${it.id}" == id }
        return when {
            p == "auth" && id == "login" ->
                if (str("email") == EMAIL && str("password") == PASSWORD) {
                    val s = UUID.randomUUID().toString().also { sessions += it }
                    x.responseHeaders.add("Set-Cookie", "sid=$s; Path=/; HttpOnly")
                    200 to "{\"ok\":true}"
                } else 401 to ""
            p == "app" -> ok(version)
            p == "ingest" -> sites.find { it.token == str("token") }
                ?.let { it.readings += SeriesPoint(now(), num("ac_kw"), soc = num("soc")); 200 to "{\"ok\":true}" } ?: (404 to "")
            sid !in sessions -> 401 to ""
            p == "auth" -> { sessions -= sid!!; 200 to "{}" }
            p == "me" -> ok(MeResp(UserInfo("Olga Operator", EMAIL, "operator", ORG, true)))
            p == "summary" -> ok(summary())
            p == "analytics" -> ok(analytics())
            p == "ai" && post -> ok(buildJsonObject { put("answer", answer(str("question"))); put("source", "stand-in") })
            p == "ai" -> ok(insights())
            p == "alerts" && post -> {
                alerts.replaceAll { if ("${it.id}" == id) it.copy(acked = 1) else it }
                200 to "{}"
            }
            p == "alerts" -> ok(AlertsResp(alerts))
            p == "export" -> 200 to "id,name,location,status,ac_kw,soc,soh\n" + sites.joinToString("") {
                val l = latest(it)
                "${it.id},${it.name},\"${it.location}\",${status(it)},${l?.ac_kw ?: ""},${l?.soc ?: ""},${it.soh}\n"
            }
            p == "sites" && post -> if (str("name").isBlank()) ok(CreateResp()).copy(first = 400) else {
                val n = Rec(sites.maxOf { it.id } + 1, str("name"), str("location"), str("kind"), num("dc_kw"), num("bess_kwh"), 100.0, 100.0)
                sites += n
                ok(CreateResp(true, n.id, n.token, "$base/ingest"))
            }
            p == "sites" && path.size == 1 -> ok(SitesResp(sites.map(::site)))
            r == null -> 404 to ""
            path.size == 2 -> ok(SiteDetailResp(SiteFull(r.id, r.name, r.location, r.kind, r.dc, r.bess, r.soh, r.token), latest(r), status(r)))
            else -> ok(SeriesResp(recent(r, x.requestURI.query?.substringAfter("hours=")?.toIntOrNull() ?: 24)))
        }
    }
}
