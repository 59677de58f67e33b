package com.cysarex.envisionai

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.auth.FirebaseAuth
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
class ImportImageTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        ShadowLog.stream = System.out
        listOf(Locale.getDefault(), Locale.US).forEach(ShadowTextToSpeech::addLanguageAvailability)
        Start.Tts.spoken.clear()
        LocalServer.start(0)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("import@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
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

    /** A picture of one printed line, as a gallery holds it. */
    private fun picture(): File {
        val picture = Bitmap.createBitmap(1200, 320, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.WHITE)
            drawText("Imported from the gallery", 60f, 180f, Paint().apply { textSize = 70f; isAntiAlias = true })
        }
        val file = File("target/import-image.png").absoluteFile
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @Test
    fun importImageReadsThePickedPicture() {
        val file = picture()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitForIdle()
        compose.onNodeWithText("Import").performClick()
        compose.onNodeWithContentDescription("Import image").performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1002, picker.requestCode)
        assertEquals(Intent.ACTION_PICK, picker.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitUntil { Start.Tts.spoken.any { "gallery" in it } }
        // The page's header is the picture's scene, from the scene server.
        val page = activity.findViewById<ViewGroup>(R.id.contentLayout)
        assertEquals("Looks like a picture, mostly grey, with text that reads: Imported from the gallery.", (page.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun sharedPictureIsReadLikeAPickedOne() {
        val shared = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture()))
        Robolectric.buildActivity(MainActivity::class.java, shared).setup()
        waitUntil { Start.Tts.spoken.any { "gallery" in it } }
    }

    @Test
    fun aSharedPictureIsImportedOnceWhenTheScreenIsRecreated() {
        val shared = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture()))
        val controller = Robolectric.buildActivity(MainActivity::class.java, shared).setup()
        waitUntil { Start.Tts.spoken.any { "gallery" in it } }
        Start.Tts.spoken.clear()
        controller.recreate()
        // The restored reader reads the picture again.
        waitUntil { Start.Tts.spoken.any { "gallery" in it } }
        val nav = (controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.documentReaderFragment, nav.currentDestination?.id)
        assertNotEquals(R.id.documentReaderFragment, nav.previousBackStackEntry?.destination?.id)
    }
}
