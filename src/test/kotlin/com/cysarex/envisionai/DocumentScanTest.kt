/*
 * Runs the text-scanning features end to end: page and pageOnTable draw a PNG, write it under
 * target/, and the tests point the system property envision.camera.image at it as the picture the
 * camera shows. Each test launches MainActivity, opens a feature through Compose, taps views once
 * shown, and waits on the utterances recorded in Start.Tts.spoken. spoken gives the index of the
 * first utterance containing a phrase, so the order of speech is checked by comparing indices. The
 * property is cleared after each test, and the server and Koin are stopped.
 */
package com.cysarex.envisionai

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.envisionai.capture.text.document.ratelimit.RateLimitReachedBottomSheetFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import localserver.LocalServer
import feature.order.FeatureOrderRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Start.Tts::class, Start.Jpeg::class])
class DocumentScanTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        // Sends app logs to standard output so they appear in the test output.
        ShadowLog.stream = System.out
        listOf(Locale.getDefault(), Locale.US).forEach(ShadowTextToSpeech::addLanguageAvailability)
        // The list lives on Start.Tts, not on this test instance, so earlier tests' speech is
        // cleared before it can satisfy a wait.
        Start.Tts.spoken.clear()
        LocalServer.start(0)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("scan@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        System.clearProperty("envision.camera.image")
        LocalServer.stop()
        stopKoin()
    }

    /**
     * Defaults to 60 s; the failure message lists everything spoken so far to show how far the
     * scan got.
     */
    private fun waitUntil(millis: Long = 60_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; spoken: ${Start.Tts.spoken}" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** A printed page: lines of black text on white, as the camera stand-in shows it. */
    private fun page(name: String, vararg lines: String): String {
        // The height grows 120 px per line: two lines give 1200 x 440, with baselines at 160 and
        // 280.
        val picture = Bitmap.createBitmap(1200, 200 + 120 * lines.size, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.WHITE)
            lines.forEachIndexed { i, line -> drawText(line, 60f, 160f + 120 * i, Paint().apply { textSize = 70f; isAntiAlias = true }) }
        }
        // Absolute path, so the property points at the file whatever directory it is resolved
        // from.
        val file = File("target/$name.png").absoluteFile
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun tap(activity: MainActivity, id: Int) {
        // The view may not exist or be visible yet when the screen has just opened, so the click
        // waits for it.
        waitUntil { activity.findViewById<View>(id)?.isShown == true }
        activity.findViewById<View>(id).performClick()
    }

    @Test
    fun scanTextReadsTheCapturedPageAloud() {
        System.setProperty("envision.camera.image", page("scan-page", "The quick brown fox"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitForIdle()
        compose.onNodeWithText("Scan Text").performClick()
        tap(activity, R.id.captureButton)
        waitUntil { Start.Tts.spoken.any { "quick brown fox" in it } }
    }

    @Test
    fun languageDetectionReadsARussianPageAsRussian() {
        ShadowTextToSpeech.addLanguageAvailability(Locale("ru"))
        // Turns on language detection through the preferences helper from Koin before the activity
        // starts.
        GlobalContext.get().get<SharedPreferencesHelper>().putBoolean(SharedPreferencesHelper.KEY.LANGUAGE_DETECTION, true)
        System.setProperty("envision.camera.image", page("russian-page", "Добрый день"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitForIdle()
        compose.onNodeWithText("Scan Text").performClick()
        tap(activity, R.id.captureButton)
        // A non-negative index means some utterance contains the Russian line.
        waitUntil { spoken("Добрый день") >= 0 }
    }

    /**
     * Searches under the list's own lock and returns -1 when nothing matches, which is why callers
     * compare with 0.
     */
    private fun spoken(text: String) = synchronized(Start.Tts.spoken) { Start.Tts.spoken.indexOfFirst { text in it } }

    /** A printed page lying on a darker table; [top] is where the page's top edge is (0: cut off). */
    private fun pageOnTable(name: String, top: Float): String {
        // A 1280 x 960 dark table with an 880 x 660 white page; at top 0 the page starts at the
        // picture's edge, and at top 150 it spans 150 to 810 with table showing all round.
        val picture = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.rgb(60, 50, 45))
            drawRect(200f, top, 1080f, top + 660f, Paint().apply { color = Color.WHITE })
            drawText("A page on the table", 260f, top + 120f, Paint().apply { textSize = 60f; isAntiAlias = true })
        }
        val file = File("target/$name.png").absoluteFile
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    @Test
    fun scanScreenGuidesThePageIntoView() {
        // The cut-off picture is set before Scan Text opens, so the first guidance is about it.
        System.setProperty("envision.camera.image", pageOnTable("page-cut", top = 0f))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitForIdle()
        compose.onNodeWithText("Scan Text").performClick()
        waitUntil { spoken("cut off at the top") >= 0 }
        // Changing the property mid-run changes the picture the scan screen sees next.
        System.setProperty("envision.camera.image", pageOnTable("page-whole", top = 150f))
        waitUntil { spoken("Ready, capture the page") >= 0 }
        // The range excludes its end: with "cut off" at 2 and "Ready" at 5, "hold steady" must be
        // at 2, 3 or 4; -1 (never said) fails.
        assert(spoken("hold steady") in spoken("cut off at the top") until spoken("Ready")) { Start.Tts.spoken }
    }

    @Test
    fun batchScanReadsEveryPageInOrder() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Batch Scan starts among the more features: Settings, More features, move it to the home screen.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.helpTabSettingsFragment
        ShadowLooper.idleMainLooper()
        // The NavHost's primary navigation fragment is the current destination, here the settings
        // preference screen.
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        (navHost.childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat)
            .findPreference<Preference>("more_features")!!.performClick()
        // fetchSemanticsNodes returns an empty list rather than throwing while the Compose screen
        // is still loading.
        waitUntil { compose.onAllNodesWithContentDescription("Move Batch Scan to main features").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Move Batch Scan to main features").performScrollTo().performClick()
        // first() takes the repository's current feature orders; the wait ends once batch_scan is
        // stored in MAIN_FEATURES.
        waitUntil {
            runBlocking { GlobalContext.get().get<FeatureOrderRepository>().getFeatureOrders().first() }
                .any { it.featureId == "batch_scan" && it.listType == "MAIN_FEATURES" }
        }
        activity.onBackPressedDispatcher.onBackPressed()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.landingFragment
        // assertExists throws until the home screen lists Batch Scan, so runCatching turns it into
        // a poll.
        waitUntil { runCatching { compose.onNodeWithText("Batch Scan").assertExists() }.isSuccess }
        // The first picture must be set before the first capture.
        System.setProperty("envision.camera.image", page("batch-1", "The first page"))
        compose.onNodeWithText("Batch Scan").performScrollTo().performClick()
        tap(activity, R.id.captureButton)
        // The confirm button appears after the first page is taken, so the picture can be swapped
        // for the second one.
        waitUntil { activity.findViewById<View>(R.id.confirmButton).isShown }
        System.setProperty("envision.camera.image", page("batch-2", "Then the second"))
        tap(activity, R.id.captureButton)
        // Waits until the capture button's content description contains "2" after the second
        // capture.
        waitUntil { "2" in activity.findViewById<View>(R.id.captureButton).contentDescription }
        tap(activity, R.id.confirmButton)
        waitUntil { spoken("second") >= 0 }
        // The first page must be spoken, and before the second.
        assert(spoken("first page") in 0 until spoken("second")) { Start.Tts.spoken }
    }

    @Test
    fun rescanReadsOnlineOnceThenShowsTheRateLimit() {
        // This user may read one page a month online.
        val uid = FirebaseAuth.getInstance().uid!!
        // Stores an online limit of one action in the user's online_action_count document before
        // the first scan.
        FirebaseFirestore.getInstance().collection("online_action_count").document(uid).set(mapOf("maxActionCount" to 1L))
        System.setProperty("envision.camera.image", page("online-page", "Read me online"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitForIdle()
        compose.onNodeWithText("Scan Text").performClick()
        tap(activity, R.id.captureButton)
        waitUntil { spoken("online") >= 0 }
        // Cleared so the next wait needs a new "online" utterance, not the first one.
        Start.Tts.spoken.clear()
        // A rescan reads the page again at the server, and counts it.
        tap(activity, R.id.rescanButton)
        waitUntil { spoken("online") >= 0 }
        // Exactly one server read so far: the first capture sent none, and the rescan sent one.
        assertEquals(listOf("readDocument"), LocalServer.ocrRequests)
        // A second rescan goes over the limit of one.
        tap(activity, R.id.rescanButton)
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The rate-limit sheet is shown as a child fragment of the current destination.
        waitUntil {
            navHost.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments
                ?.any { it is RateLimitReachedBottomSheetFragment } == true
        }
        // Still one request, so the over-limit rescan never reached the server.
        assertEquals(listOf("readDocument"), LocalServer.ocrRequests)
    }
}
