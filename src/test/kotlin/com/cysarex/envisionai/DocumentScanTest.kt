package com.cysarex.envisionai

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.auth.FirebaseAuth
import localserver.LocalServer
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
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
        ShadowLog.stream = System.out
        listOf(Locale.getDefault(), Locale.US).forEach(ShadowTextToSpeech::addLanguageAvailability)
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
        val picture = Bitmap.createBitmap(1200, 200 + 120 * lines.size, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.WHITE)
            lines.forEachIndexed { i, line -> drawText(line, 60f, 160f + 120 * i, Paint().apply { textSize = 70f; isAntiAlias = true }) }
        }
        val file = File("target/$name.png").absoluteFile
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun tap(activity: MainActivity, id: Int) {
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
}
