package com.cysarex.envisionai

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.camera.core.TorchState
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cysarex.common.SharedPreferencesHelper
import com.google.firebase.auth.FirebaseAuth
import hardware.CameraHardware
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
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Start.Tts::class])
class CameraPipelineTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        listOf(Locale.getDefault(), Locale.US).forEach(ShadowTextToSpeech::addLanguageAvailability)
        Start.Tts.spoken.clear()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("camera@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
        GlobalContext.get().get<SharedPreferencesHelper>()
            .putBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, true)
    }

    @After
    fun tearDown() {
        System.clearProperty("envision.camera.image")
        stopKoin()
    }

    private fun waitUntil(millis: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    @Test
    fun theFlashToggleSwitchesTheTorch() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitForIdle()
        val camera = GlobalContext.get().get<CameraHardware>()
        compose.onNodeWithText("Instant Text").performClick()
        compose.waitForIdle()

        compose.onNodeWithContentDescription("Flashlight").performClick()
        waitUntil { camera.torchState.value == TorchState.ON }
        compose.onNodeWithContentDescription("Flashlight").performClick()
        waitUntil { camera.torchState.value == TorchState.OFF }
        assertEquals(TorchState.OFF, camera.torchState.value)
    }

    @Test
    fun instantTextSpeaksTheWordsTheCameraSees() {
        val picture = Bitmap.createBitmap(1100, 300, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.WHITE)
            drawText("Open daily from nine", 50f, 180f, Paint().apply { textSize = 90f; isAntiAlias = true })
        }
        val file = File("target/instant-text.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("envision.camera.image", file.absolutePath)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitForIdle()
        compose.onNodeWithText("Instant Text").performClick()

        waitUntil { Start.Tts.spoken.any { it == "Open daily from nine" } }
    }
}
