package com.cysarex.envisionai

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cysarex.common.FirebaseAuthToken
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.SharedPreferencesHelper.KEY
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.SetOptions
import localserver.LocalServer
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Instant text read online (AWS Rekognition, Cloud Vision for Hebrew) and by script detection. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Start.Tts::class, Start.Jpeg::class])
class InstantTextOnlineTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val spoken get() = Start.Tts.spoken
    private val prefs get() = GlobalContext.get().get<SharedPreferencesHelper>()

    @Before
    fun setUp() {
        LocalServer.start(0)
        listOf(Locale.getDefault(), Locale.US, Locale("ru"), Locale("iw")).forEach(ShadowTextToSpeech::addLanguageAvailability)
        spoken.clear()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        System.clearProperty("envision.camera.image")
        LocalServer.stop()
        stopKoin()
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; spoken: $spoken" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** The camera shows white paper with these lines of print. */
    private fun camera(name: String, vararg lines: String) {
        val picture = Bitmap.createBitmap(1100, 150 + 150 * lines.size, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { textSize = 80f; isAntiAlias = true }
        Canvas(picture).apply {
            drawColor(Color.WHITE)
            lines.forEachIndexed { i, line -> drawText(line, 50f, 180f + 150 * i, paint) }
        }
        val file = File("target/$name.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("envision.camera.image", file.absolutePath)
    }

    /** Instant text on the home screen, in the language the picker stored. */
    private fun startInstantText(language: String) {
        prefs.putString(KEY.OFFLINE_LANGUAGE_CODE, language)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitForIdle()
        compose.onNodeWithText("Instant Text").performClick()
    }

    /** This month's count of online reads in online_action_count, under the uid the home screen records them for. */
    private fun instantTextCount(): Any? {
        var count: Any? = null
        UserFirestoreRepo.firestore.collection("online_action_count").document(FirebaseAuthToken.auth.uid!!).get()
            .addOnSuccessListener { count = it.data?.values?.filterIsInstance<Map<*, *>>()?.firstOrNull()?.get("instantTextCount") }
        ShadowLooper.idleMainLooper()
        return count
    }

    @Test
    fun aLanguageReadOnlineSpeaksEachLineRekognitionFindsAndCountsTheUse() {
        camera("online-text", "Open daily from nine", "Closed on Sundays")
        startInstantText("ru")

        waitUntil { spoken.containsAll(listOf("Open daily from nine", "Closed on Sundays")) }
        assertEquals(listOf("Open daily from nine", "Closed on Sundays"), spoken.take(2))
        waitUntil { instantTextCount() != null }
    }

    @Test
    fun hebrewIsReadThroughCloudVision() {
        camera("hebrew-text", "שלום עולם")
        startInstantText("iw")

        waitUntil { spoken.any { it.trim() == "שלום עולם" } }
    }

    @Test
    fun aPictureWithNoTextSaysSo() {
        camera("no-text")
        startInstantText("ru")

        waitUntil { "No text found" in spoken }
    }

    @Test
    fun overTheMonthlyLimitNothingIsReadOnline() {
        val uid = FirebaseAuth.getInstance().uid!!
        // This month's bucket (as ActionsRepo names it) already holds the user's whole allowance.
        val month = LocalDate.now().format(DateTimeFormatter.ofPattern("MMyyyy"))
        UserFirestoreRepo.firestore.collection("online_action_count").document(uid)
            .set(mapOf("maxInstantTextCount" to 5L, month to mapOf("instantTextCount" to 5L)), SetOptions.merge())
        camera("limit-text", "Open daily from nine")
        startInstantText("ru")

        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(emptyList<String>(), spoken.toList())
    }

    @Test
    fun scriptDetectionReadsLatinAndCyrillicPrint() {
        prefs.putBoolean(KEY.LANGUAGE_DETECTION, true)
        camera("latin-text", "Open daily from nine")
        startInstantText("en")
        waitUntil { "Open daily from nine" in spoken }

        camera("cyrillic-text", "Добрый день")
        waitUntil { "Добрый день" in spoken }
    }
}
