/*
 * Runs MainActivity's face-teaching flows against LocalServer under native graphics, with the Tts
 * and Jpeg shadows from Start. The Compose rule reaches the home screen's menu. The
 * envision.camera.image system property is set to a picture that picture copies out of the test
 * resources. The first test trains five pictures, saves them under a name, and then checks
 * recognition through Find People. The second indexes faces directly with the app's Rekognition
 * client, then checks that the library groups them by name and deletes one.
 */
package com.cysarex.envisionai

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Teach faces: Teach Envision's training menu leads to the training screen, whose pictures are
 * indexed under a name in the user's Rekognition collection at the local server, and to the library
 * of taught faces, which lists and deletes them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Start.Tts::class, Start.Jpeg::class])
class TeachFaceTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        LocalServer.start(0)
        // Marks the default locale as available to the shadow TTS. Start.Tts.spoken is cleared so
        // lines spoken in an earlier test cannot satisfy this test's waits.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault())
        Start.Tts.spoken.clear()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("teacher@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        // System properties live for the whole JVM, so the picture path is cleared before the next
        // test.
        System.clearProperty("envision.camera.image")
        LocalServer.stop()
        stopKoin()
    }

    /**
     * Copies the resource /faces/<name> to target/face-<name> and returns that file. The !! fails
     * at once if the resource is missing.
     */
    private fun picture(name: String): File = File("target/face-$name").apply {
        writeBytes(TeachFaceTest::class.java.getResourceAsStream("/faces/$name")!!.readBytes())
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Unlike the other tests' helpers, this one advances the looper clock by 20 ms each
            // round, so delayed main-thread tasks also come due.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun openTrainingMenu(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitForIdle()
        compose.onNodeWithText("Teach Envision").performScrollTo().performClick()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Gives one externalImageId per indexed face in the user's collection, or an empty list while
     * the collection does not exist.
     */
    private fun names(uid: String) = LocalServer.faceCollections[uid].orEmpty().map { it.externalImageId }

    private fun saveAs(activity: MainActivity, name: String) {
        activity.findViewById<Button>(R.id.btnSave).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.nameInput)!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun fivePicturesAreTaughtUnderTheNameGiven() {
        System.setProperty("envision.camera.image", picture("ann-1.jpg").absolutePath)
        val activity = openTrainingMenu()
        val uid = FirebaseAuth.getInstance().uid!!
        // The user's collection must exist at the server before training starts.
        waitUntil { LocalServer.faceCollections[uid] != null }
        activity.findViewById<View>(R.id.btnTrain).performClick()
        waitUntil { "One face detected" in Start.Tts.spoken }

        val save = activity.findViewById<Button>(R.id.btnSave)
        // Each menu_flash click should take one picture. After the first, the Save button reads
        // "Take 4 more pictures"; after the fifth it reads "Save the face".
        for (left in listOf("Take 4 more pictures", "Take 3 more pictures", "Take 2 more pictures", "Take one more picture", "Save the face")) {
            shadowOf(activity).clickMenuItem(R.id.menu_flash)
            waitUntil { save.text == left }
        }

        // An empty name is refused by Rekognition: nothing is stored, and the user is told.
        saveAs(activity, "")
        // A space in the name becomes an underscore in externalImageId, so "Ann Lee" is stored as
        // "Ann_Lee".
        saveAs(activity, "Ann Lee")
        waitUntil { names(uid).size >= 5 }
        // The pause before asserting exactly five entries lets any late extra indexing show up, so
        // neither a duplicate save nor the empty-name save goes unnoticed.
        Thread.sleep(500)
        assertEquals(List(5) { "Ann_Lee" }, names(uid))

        // Back home while a frame is being analysed (its screen's view model is cleared), then Find People.
        System.setProperty("envision.camera.image", picture("ann-2.jpg").absolutePath)
        // Two back presses return to the home screen.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed() }
        ShadowLooper.idleMainLooper()
        compose.onNodeWithText("Find People").performScrollTo().performClick()
        waitUntil { "Ann Lee" in Start.Tts.spoken }
        // The general error toast is expected from the analysis that was cut off by leaving the
        // screen.
        assert(ShadowToast.showedToast(activity.getString(R.string.error_general)))
    }

    @Test
    fun theLibraryListsTaughtPeopleAndDeletesOne() {
        val uid = FirebaseAuth.getInstance().uid!!
        val activity = openTrainingMenu()
        // Indexes three faces with the client from Koin once the collection exists: two under
        // Ann_Lee and one under Bob.
        GlobalContext.get().get<AwsClientProvider>().rekognitionClient.run {
            waitUntil { LocalServer.faceCollections[uid] != null }
            for ((name, file) in listOf("Ann_Lee" to "ann-1.jpg", "Ann_Lee" to "ann-2.jpg", "Bob" to "ann-1.jpg")) {
                indexFaces(IndexFacesRequest().withCollectionId(uid).withExternalImageId(name)
                    .withImage(Image().withBytes(ByteBuffer.wrap(picture(file).readBytes()))))
            }
        }
        activity.findViewById<View>(R.id.btnAlternate).performClick()
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Reads only the rows the RecyclerView has currently laid out.
        fun labels() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.itemLibraryLabel).text.toString() }
        // Ann's two faces appear as one row, and the stored underscore is shown as a space.
        waitUntil { labels() == listOf("Ann Lee", "Bob") }

        val ann = list.getChildAt(0)
        ann.findViewById<View>(R.id.itemLibraryLabel).performClick()
        // Deleting Ann's row is expected to remove both of her faces at the server, leaving only
        // Bob.
        ann.findViewById<View>(R.id.buttonDelete).performClick()
        waitUntil { labels() == listOf("Bob") }
        assertEquals(listOf("Bob"), names(uid))
    }
}
