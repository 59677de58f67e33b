/*
 * Covers Find Objects, favourites and Explore: cameraSees writes a picture of one word and points
 * envision.camera.image at it, and each test opens a feature through Compose after signing in and
 * turning on data-sharing consent. listView scrolls the object RecyclerView until a matching view
 * exists, since the list only holds views for rows near the screen. waitUntil's clockStep lets a
 * test keep the main looper's clock still while due tasks still run. Results are read from
 * Start.Tts.spoken, ShadowToneGenerator's played tones and a fresh FavObjectRepository.
 */
package com.cysarex.envisionai

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.ToneGenerator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.common.SharedPreferencesHelper
import com.google.firebase.auth.FirebaseAuth
import favorites.FavObjectRepository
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToneGenerator
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Find Objects, its favourite objects and Explore, with objects named in writing in the camera's picture. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Start.Tts::class, Start.Jpeg::class])
class FindObjectsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        listOf(Locale.getDefault(), Locale.US).forEach(ShadowTextToSpeech::addLanguageAvailability)
        Start.Tts.spoken.clear()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("objects@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
        GlobalContext.get().get<SharedPreferencesHelper>()
            .putBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, true)
    }

    @After
    fun tearDown() {
        System.clearProperty("envision.camera.image")
        stopKoin()
    }

    /** Runs the main looper, its clock going on by clockStep each 20 ms, until done. */
    private fun waitUntil(millis: Long = 30_000, clockStep: Long = 20, done: () -> Boolean) {
        // With clockStep 0, each idle runs only tasks already due and no looper time passes; the
        // 20 ms sleep still lets real time and background threads move on.
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper(clockStep, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** The camera shows a white picture with the word written on it. */
    private fun cameraSees(word: String) {
        // A 640 x 480 white picture, the word's baseline at 260 px.
        val picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.WHITE)
            drawText(word, 120f, 260f, Paint().apply { textSize = 80f; isAntiAlias = true })
        }
        // One file per word, so pictures for different words do not overwrite each other.
        val file = File("target/object-$word.png").absoluteFile
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("envision.camera.image", file.path)
    }

    /** The view of the object list that matches, the list scrolled down to it. */
    private fun listView(activity: Activity, matches: (View) -> Boolean): View {
        // Checks each view before its children and returns the first match.
        fun find(view: View): View? = if (matches(view)) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        var found: View? = null
        waitUntil {
            // The list may not be on screen yet, which counts as not found.
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView) ?: return@waitUntil false
            found = find(list)
            // Scrolls 300 px further each round until a match appears or the wait times out.
            if (found == null) list.scrollBy(0, 300)
            found != null
        }
        return found!!
    }

    @Test
    fun exploreSpeaksTheObjectInView() {
        cameraSees("Laptop")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitForIdle()
        compose.onNodeWithText("Explore").performScrollTo().performClick()
        // Needs an utterance that is exactly "Laptop", not one merely containing it.
        waitUntil { "Laptop" in Start.Tts.spoken }
        // The object staying in view is not said again at once.
        val end = System.currentTimeMillis() + 1_500
        // Lets 1.5 s of real time and about as much looper time pass with the object still in
        // view.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertEquals(1, Start.Tts.spoken.count { it == "Laptop" })
    }

    @Test
    fun findObjectTicksWhenThePickedObjectIsInView() {
        cameraSees("Chair")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitForIdle()
        compose.onNodeWithText("Find Objects").performScrollTo().performClick()
        // Picking the "Chair" row starts the search for it.
        listView(activity) { (it as? TextView)?.text == "Chair" }.performClick()
        compose.onNodeWithText("Looking for Chair").assertExists()
        // The home screen's progress tick repeats by the main looper's clock: with the clock
        // standing still, only the tick for the object in view can sound.
        ShadowLooper.idleMainLooper()
        ShadowToneGenerator.reset()
        waitUntil(60_000, clockStep = 0) {
            ShadowToneGenerator.getPlayedTones().any { it.type() == ToneGenerator.TONE_PROP_BEEP }
        }
    }

    @Test
    fun favouritesAreAddedAndRemovedAndKept() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitForIdle()
        compose.onNodeWithText("Find Objects").performScrollTo().performClick()
        // The list starts with Door as a favourite and Cat not; each lookup waits and scrolls
        // until the button exists.
        listView(activity) { it.contentDescription == "Remove Door from favourites" }.performClick()
        listView(activity) { it.contentDescription == "Add Cat to favourites" }.performClick()
        // Waits until Cat's button offers removal, so the add took effect on screen.
        listView(activity) { it.contentDescription == "Remove Cat from favourites" }

        // What a restart reads: a new database over the same file.
        val stored = FavObjectRepository(RuntimeEnvironment.getApplication())
        // Stairs is never touched and must stay stored beside Cat, with Door gone.
        waitUntil { runBlocking { stored.getAll() }.map { it.name }.let { "Cat" in it && "Door" !in it && "Stairs" in it } }
    }
}
