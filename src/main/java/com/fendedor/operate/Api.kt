/*
 * Wraps a JSON-over-HTTP backend. Each public call builds a path under one base URL, sends it
 * through a shared OkHttp client, and decodes the reply into a data type. Requests go through
 * getRaw or postRaw, which turn thrown errors into null or (false, null). decode then turns absent
 * or unparsable JSON into null, so callers get nulls or fallbacks instead of exceptions. A cookie
 * jar keeps every cookie received and sends them all on later requests, which lets calls after
 * login carry the session.
 */
package com.fendedor.operate

import java.util.concurrent.TimeUnit
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Client for the Operate backend. Keeps the session cookie from login for
 * subsequent calls.
 */
object Api {
    /**
     * This is read once, when the object is first initialised; if the system property is set, it
     * replaces the default base for every path.
     */
    private val BASE = System.getProperty("operate.api") ?: "https://backend.example/api/operate"

    /**
     * Cookies are keyed by name only, so a later cookie with the same name replaces the earlier
     * one, whatever its domain or path.
     */
    private val cookies = mutableMapOf<String, Cookie>()
    private val jar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) {
            list.forEach { cookies[it.name] = it }
        }

        // Every stored cookie is returned for any URL, without checking expiry or host.
        override fun loadForRequest(url: HttpUrl): List<Cookie> =
            cookies.values.toList()
    }

    private val http = OkHttpClient.Builder()
        .cookieJar(jar)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * ignoreUnknownKeys lets responses carry fields the data classes lack, and isLenient accepts
     * loosely formatted JSON.
     */
    val json = Json { ignoreUnknownKeys = true; isLenient = true }
    private val JSON = "application/json".toMediaType()

    /**
     * Body text comes back only for successful statuses; a non-success status and any thrown
     * exception both give null.
     */
    private fun getRaw(path: String): String? = try {
        http.newCall(Request.Builder().url("$BASE/$path").build())
            .execute().use { if (it.isSuccessful) it.body?.string() else null }
    } catch (_: Exception) {
        null
    }

    /** POST and return (httpOk, responseBody). The body is returned even when
     * the status is not successful. */
    private fun postRaw(path: String, body: String): Pair<Boolean, String?> = try {
        // execute blocks the calling thread until a response arrives or a timeout fires.
        http.newCall(
            Request.Builder().url("$BASE/$path")
                .post(body.toRequestBody(JSON)).build()
        ).execute().use { Pair(it.isSuccessful, it.body?.string()) }
    } catch (_: Exception) {
        Pair(false, null)
    }

    /**
     * Null input and a parse failure both yield null; for example, an HTML error page decoded as
     * AlertsResp gives null.
     */
    private inline fun <reified T> decode(s: String?): T? =
        s?.let { runCatching { json.decodeFromString<T>(it) }.getOrNull() }

    // ---- Auth ----
    /** @return true if the login request succeeded. */
    fun login(email: String, pw: String): Boolean =
        postRaw("auth/login", json.encodeToString(LoginReq(email, pw))).first

    /**
     * The outcome is discarded, and nothing here removes cookies from the jar.
     */
    fun logout() { postRaw("auth/logout", "{}") }
    fun me(): MeResp? = decode(getRaw("me"))
    fun version(): AppVersion? = decode(getRaw("app/version"))

    // ---- Data ----
    fun summary(): Summary? = decode(getRaw("summary"))
    fun sites(): SitesResp? = decode(getRaw("sites"))
    fun alerts(): AlertsResp? = decode(getRaw("alerts"))
    fun analytics(): Analytics? = decode(getRaw("analytics"))
    fun insights(): Insights? = decode(getRaw("ai/insights"))
    /**
     * The response is ignored, so a failed acknowledgement goes unreported.
     */
    fun ack(id: Int) { postRaw("alerts/$id/ack", "{}") }

    /** Posts the question and returns the full answer, or a fallback message. */
    fun ask(q: String): String {
        // The HTTP status is dropped; only a body that decodes to AskResp counts as an answer.
        val (_, b) = postRaw("ai/ask", json.encodeToString(AskReq(q)))
        return decode<AskResp>(b)?.answer ?: "The AI analyser is unavailable right now."
    }

    // ---- Sites ----
    fun siteDetail(id: Int): SiteDetailResp? = decode(getRaw("sites/$id"))
    /**
     * hours is placed into the query string as given, without a range check.
     */
    fun series(id: Int, hours: Int): SeriesResp? = decode(getRaw("sites/$id/series?hours=$hours"))

    /** Posts a new site and decodes the backend's response, whatever its status. */
    fun createSite(name: String, location: String, kind: String, dc: Double, bess: Double): CreateResp? {
        val (_, b) = postRaw(
            "sites",
            json.encodeToString(CreateReq(name, location, kind, dc, bess))
        )
        // T is inferred from the return type, so an error body that still fits CreateResp decodes
        // like a success.
        return decode(b)
    }

    /** Raw bytes of the export download. */
    fun exportBytes(): ByteArray? = try {
        // This follows the same pattern as getRaw but reads bytes, so binary content is never
        // converted to text.
        http.newCall(Request.Builder().url("$BASE/export").build())
            .execute().use { if (it.isSuccessful) it.body?.bytes() else null }
    } catch (_: Exception) {
        null
    }
}
