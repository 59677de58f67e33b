/*
 * Runs the camera features under Robolectric with native graphics, feeding each one a picture file
 * through the camera-image system property and checking what the shadowed text-to-speech says. It
 * covers the flashlight toggle against the CameraHardware torch state, Instant Text reading a
 * drawn line, Scan Barcode naming a product the local server knows, Detect Colors naming a filled
 * picture's colour, and switching from one feature to another. Setup signs a user in and stores
 * data-sharing consent. Teardown clears the property and stops the server and Koin.
 */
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
import androidx.compose.ui.test.performScrollTo
import com.cysarex.common.SharedPreferencesHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import hardware.CameraHardware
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
import java.awt.image.BufferedImage
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Start.Tts::class, Start.Jpeg::class])
class CameraPipelineTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        // Registers the default and US locales with the TTS shadow and empties its log, which is
        // shared across tests.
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
        LocalServer.stop()
        stopKoin()
    }

    /**
     * Idles the main looper in 20 ms slices until done holds, failing with "timed out" once millis
     * have passed; the default is 30 seconds.
     */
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
        // Fetched from Koin after the activity is up, so its torchState can be watched across the
        // clicks.
        val camera = GlobalContext.get().get<CameraHardware>()
        compose.onNodeWithText("Instant Text").performClick()
        compose.waitForIdle()

        compose.onNodeWithContentDescription("Flashlight").performClick()
        // Each torch state is polled for rather than read right after the click, since the change
        // may land later.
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

        // Requires an exact match with the drawn line, not a substring.
        waitUntil { Start.Tts.spoken.any { it == "Open daily from nine" } }
    }

    /** The local server knows the product; the picture of its barcode. */
    private fun barcodePicture(): File {
        // Starts the server here because only the barcode tests need it; the product is keyed by
        // the encoded digits.
        LocalServer.start(0)
        LocalServer.products["4006381333931"] = "Blue ballpoint pen"
        // Encodes the digits as a 400 by 200 EAN-13 bit matrix and copies it pixel by pixel, with
        // set bits black and clear ones white.
        val code = MultiFormatWriter().encode("4006381333931", BarcodeFormat.EAN_13, 400, 200)
        val picture = BufferedImage(code.width, code.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until code.width) for (y in 0 until code.height) picture.setRGB(x, y, if (code[x, y]) 0 else 0xFFFFFF)
        // Returns the absolute file, so its path can be put into the property as it is.
        return File("target/barcode-4006381333931.png").absoluteFile.also { ImageIO.write(picture, "png", it) }
    }

    @Test
    fun aScannedBarcodeSpeaksTheProductName() {
        System.setProperty("envision.camera.image", barcodePicture().path)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitForIdle()

        compose.onNodeWithText("Scan Barcode").performScrollTo().performClick()
        waitUntil { "Blue ballpoint pen" in Start.Tts.spoken }
    }

    private fun showBlue() {
        // A uniform fill, so the middle of the frame has one colour whichever area is sampled.
        val picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF1E88E5.toInt()) }
        val file = File("target/colour.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("envision.camera.image", file.absolutePath)
    }

    @Test
    fun detectColorsSpeaksTheColourInTheMiddle() {
        showBlue()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitForIdle()

        compose.onNodeWithText("Detect Colors").performScrollTo().performClick()
        waitUntil { "Blue" in Start.Tts.spoken }
    }

    @Test
    fun aSecondFeatureIsChosenByNameAfterTheFirstIsSwitchedOff() {
        val barcode = barcodePicture()
        showBlue()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNodeWithText("Detect Colors").performScrollTo().performClick()
        waitUntil { "Blue" in Start.Tts.spoken }
        // Clicking the running feature again switches it off before the camera's picture is
        // swapped.
        compose.onNodeWithText("Detect Colors").performClick()

        System.setProperty("envision.camera.image", barcode.path)
        // Scan Barcode is then chosen by its text and must speak the product from the new picture.
        compose.onNodeWithText("Scan Barcode").performScrollTo().performClick()
        waitUntil { "Blue ballpoint pen" in Start.Tts.spoken }
    }

}
