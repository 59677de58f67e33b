/*
 * Checks that Find People names a face the user taught and stays silent for a face they did not.
 * setUp starts the local server with port 0, lets text-to-speech use the default locale and
 * creates a Firebase user. The test then indexes one picture under that user's uid and points the
 * camera at image files through a system property. Speech is read from the Tts shadow's list,
 * which is cleared before each phase so each check sees only that phase's words.
 */
package com.cysarex.envisionai

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import aws.AwsClientProvider
import com.amazonaws.services.rekognition.model.CreateCollectionRequest
import com.amazonaws.services.rekognition.model.Image
import com.amazonaws.services.rekognition.model.IndexFacesRequest
import com.google.firebase.auth.FirebaseAuth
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
import java.io.File
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Find People: the camera's faces (OpenCV's detector behind ML Kit's stand-in) are searched in the
 * user's Rekognition collection at the local server. The pictures are of one astronaut (two shots
 * cut differently) and of another man.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Start.Tts::class, Start.Jpeg::class])
class FindPeopleTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each read goes to the list held by the Tts shadow. Clearing it in setUp keeps
     * speech from earlier runs out of this test's checks.
     */
    private val spoken get() = Start.Tts.spoken

    @Before
    fun setUp() {
        LocalServer.start(0)
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault())
        spoken.clear()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("finder@app.example", "secret-1")
        // Runs the work that account creation posted to the main looper, since the test later
        // reads uid with !! and would fail on null.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        // A later test must not find an old picture path left in the system property.
        System.clearProperty("envision.camera.image")
        LocalServer.stop()
        // Koin's global context lives outside this test. Stopping it lets the next application
        // start its own context.
        stopKoin()
    }

    /**
     * Copies a test resource to target/face-<name>, so the camera property can name a real file
     * path. The !! fails at once if the resource is absent.
     */
    private fun picture(name: String): File = File("target/face-$name").apply {
        writeBytes(FindPeopleTest::class.java.getResourceAsStream("/faces/$name")!!.readBytes())
    }

    /**
     * Polls for up to 30 seconds. Each round gives the main looper 20 ms and then sleeps 20 ms of
     * real time, so posted UI work and background threads both move on. The timeout message
     * includes everything spoken so far.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; spoken: $spoken" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    @Test
    fun aTaughtFaceIsNamedAndAnotherIsNot() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val uid = FirebaseAuth.getInstance().uid!!
        // The collection is named after the uid, and ann-1 is indexed with external id "Ann". The
        // search later has to match ann-2, a differently cut shot of the same face, to that name.
        GlobalContext.get().get<AwsClientProvider>().rekognitionClient.run {
            createCollection(CreateCollectionRequest().withCollectionId(uid))
            indexFaces(IndexFacesRequest().withCollectionId(uid).withExternalImageId("Ann")
                .withImage(Image().withBytes(ByteBuffer.wrap(picture("ann-1.jpg").readBytes()))))
        }

        // Set before the click, so the camera's first frame is already this picture.
        System.setProperty("envision.camera.image", picture("ann-2.jpg").absolutePath)
        compose.waitForIdle()
        // The button may lie below the visible area, so it is scrolled into view before the click.
        compose.onNodeWithText("Find People").performScrollTo().performClick()
        waitUntil { "Ann" in spoken }

        // The picture is swapped and spoken is cleared, so the check below counts only what is
        // said for the other man.
        System.setProperty("envision.camera.image", picture("other.jpg").absolutePath)
        spoken.clear()
        // Looper time, real sleep, then looper time again, so both main-thread work and background
        // searches get a chance to run. An empty list then means nothing at all was spoken, not
        // even a wrong name.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        Thread.sleep(3000)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(emptyList<String>(), spoken.toList())
    }
}
