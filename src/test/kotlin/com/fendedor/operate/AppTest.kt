/*
 * These Robolectric tests drive MainActivity through the Compose rule against the in-process
 * Backend. They find nodes by substring of their text and wait up to ten seconds for each expected
 * line. The tests change shared Backend state (alerts acked, sites added, sessions ended), so
 * expectations are read from Api at run time where that state matters.
 */
package com.fendedor.operate

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import stubs.Backend

/** Each job from the UI, through MainActivity, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The init block runs before the rule property is set, so the server is up before the activity
     * starts.
     */
    init { Backend.start() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * The application shadow records activities started by the app; nextStartedActivity takes the
     * oldest.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun has(s: String) = rule.onAllNodesWithText(s, substring = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * waitUntil throws when the text does not appear within ten seconds.
     */
    private fun waitFor(s: String) = rule.waitUntil(10_000) { has(s) }
    /**
     * Page scrolls, so a node must be scrolled into view before it can be clicked.
     */
    private fun click(s: String) = rule.onNodeWithText(s).performScrollTo().performClick()
    private fun type(field: String, s: String) = rule.onNodeWithText(field).performTextReplacement(s)
    private fun login(pw: String = Backend.PASSWORD) {
        type("Email", Backend.EMAIL)
        type("Password", pw)
        click("Log in")
    }
    /**
     * Waiting for both the org and a site name makes sure both dashboard loads have finished.
     */
    private fun dashboard() { login(); waitFor(Backend.ORG); waitFor("Dune Ridge") }

    /** Also the start: prints what the first screen shows and writes it to target/start.png. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun startShowsLoginWithAppResources() {
        assertTrue(has("Fendedor Operate") && has("Log in"))
        println(rule.onRoot().printToString())
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        val v = rule.activity.window.decorView
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        File("target/start.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test fun updateOfferedOnlyWhenNewer() {
        // check returns its Job. Idling the main looper lets the posted dialog work run before the
        // check counts as done.
        val check = Updater.check(rule.activity)
        rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); check.isCompleted }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        Backend.version = AppVersion(BuildConfig.VERSION_CODE + 1, "1.2.0", "${Backend.base}/app.apk")
        try {
            // Recreating the activity is expected to run the update check again, now against the
            // higher version.
            rule.activityRule.scenario.recreate()
            rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); ShadowAlertDialog.getLatestAlertDialog() != null }
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertTrue(shadowOf(dialog).message.contains("1.2.0"))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals("${Backend.base}/app.apk", app.nextStartedActivity.dataString)
        } finally {
            // Restoring the version keeps later tests from getting an update dialog.
            Backend.version = AppVersion(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME)
        }
    }

    @Test fun loginRejectsWrongPasswordThenOpensDashboard() {
        login("wrong")
        waitFor("Invalid email or password.")
        assertTrue(has("Log in"))
        login()
        waitFor(Backend.ORG)
    }

    @Test fun signOutEndsSession() {
        dashboard()
        click("Sign out")
        waitFor("Log in")
        // Once the session is gone, the backend answers 401, which Api.me turns into null.
        assertNull(Api.me())
    }

    @Test fun fleetShowsBackendDataAndAckReloads() {
        dashboard()
        // The active count comes from the backend, not from a fixed number, because earlier tests
        // may have acked alerts.
        val active = Api.summary()!!.active_alerts
        assertTrue(has("Active alerts: $active") && has("Harbor Flats") && has("Battery SOH below 90%") && has("Sites online: 2 of"))
        rule.onAllNodesWithText("Ack")[0].performScrollTo().performClick()
        waitFor("Active alerts: ${active - 1}")
        assertTrue(has("Acknowledged"))
    }

    @Test fun analyticsTabShowsFiguresSitesAndInsights() {
        dashboard()
        click("Analytics")
        val a = Api.analytics()!!
        // fmt makes the expected text match the app's formatting, locale included.
        waitFor("Avg PR %: ${fmt(a.avg_pr)}")
        assertTrue(has("Avg degradation 7d %: ${fmt(a.avg_degradation_7d)}") && has("Dune Ridge (Solar + BESS"))
        assertTrue(has(Api.insights()!!.summary) && has("Plan a battery check at Harbor Flats"))
    }

    @Test fun askShowsBackendAnswerOrFallback() {
        dashboard()
        click("Analytics")
        type("Ask the AI analyser", "How is Dune Ridge doing?")
        click("Ask")
        waitFor("Dune Ridge is online")
        // After logout every call is refused, so the fallback message is what remains to check.
        Api.logout()
        val answer = mutableStateOf<String?>(null)
        runBlocking { dashboardAskAnswer(answer, mutableStateOf("Anything?")) }
        assertEquals("The AI analyser is unavailable right now.", answer.value)
    }

    @Test fun exportWritesCsvAndSharesIt() {
        dashboard()
        click("Analytics")
        click("Export")
        // peek leaves the intent queued, and the next line takes it: the chooser, with send inside
        // it.
        rule.waitUntil(10_000) { app.peekNextStartedActivity() != null }
        val send = app.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Reading through the content resolver checks the FileProvider URI as well as the file.
        val csv = rule.activity.contentResolver.openInputStream(uri)!!.reader().readText()
        assertTrue(csv.startsWith("id,name,location") && csv.contains("Harbor Flats"))
    }

    @Test fun siteDetailShowsDataAndReloadsForHours() {
        dashboard()
        click("Dune Ridge")
        val detail = Api.siteDetail(1)!!
        waitFor("Token: ${detail.site!!.token}")
        assertTrue(has("Location: Almería, ES") && has("Status: online"))
        // Counts come from Api, so they follow the clock-based readings.
        waitFor("${Api.series(1, 24)!!.series.size} readings in 24h")
        click("168h")
        waitFor("${Api.series(1, 168)!!.series.size} readings in 168h")
    }

    @Test fun addSiteShowsTokenAndCommandOrError() {
        dashboard()
        click("Add site")
        // An empty name gets a 400 from the backend, and the form shows its error.
        click("Create")
        waitFor("Could not create site")
        type("Name", "Test Park")
        type("DC kW", "900")
        click("Create")
        waitFor("Token: ")
        assertTrue(has("curl -X POST ${Backend.base}/ingest"))
        click("Back")
        // The site is listed because onCreated has already reloaded the fleet.
        waitFor("Test Park")
    }
}
