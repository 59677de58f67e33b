/*
 * Exercises the picture features under Robolectric with native graphics and a Compose rule. Each
 * test draws lines of text onto a white picture, sets the system property to its path, opens a
 * feature from the home screen and waits for the expected words in the text-to-speech log. Shared
 * helpers poll the looper and Compose until a condition holds, tap Compose nodes by text or
 * content description, and type questions into the text field. Setup starts the local server and
 * signs a user in. Teardown waits for child processes to end, then stops the server and Koin.
 */
package com.cysarex.envisionai

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.view.View
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import aws.AwsClientProvider
import com.cysarex.common.aws.FaceAnalyzerHelper
import com.google.firebase.auth.FirebaseAuth
import feature.order.FeatureOrderEntity
import feature.order.FeatureOrderRepository
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Describe Scene, Read Document and Ask Envision: pictures and documents described and asked about at the local server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi", shadows = [Start.Tts::class, Start.Jpeg::class])
class AskEnvisionTest {

    /**
     * An empty Compose rule fits because the tests launch MainActivity themselves; the rule still
     * finds and waits on its composables.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The log of spoken text kept by the TTS shadow is shared across tests, so setUp clears it.
     */
    private val spoken get() = Start.Tts.spoken

    @Before
    fun setUp() {
        LocalServer.start(0)
        // Marks the default and US locales available in the shadowed TextToSpeech, so speech can
        // be set up in either.
        listOf(Locale.getDefault(), Locale.US).forEach(ShadowTextToSpeech::addLanguageAvailability)
        spoken.clear()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ask@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        System.clearProperty("envision.camera.image")
        // A page the reader was still reading (tesseract) ends before Koin stops, so its ending finds the app's definitions.
        waitUntil { ProcessHandle.current().descendants().noneMatch { it.isAlive } }
        Thread.sleep(300)
        LocalServer.stop()
        stopKoin()
    }

    /**
     * Polls for up to 60 seconds, idling the looper in 20 ms steps and letting Compose settle. A
     * timeout fails with everything spoken so far, which shows where the flow stopped.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; spoken: $spoken" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            compose.waitForIdle() // the screen's composables recompose and run their effects
            Thread.sleep(20)
        }
    }

    /**
     * Locks the log while scanning, since entries can be added from another thread; any entry that
     * contains the text counts.
     */
    private fun said(text: String) = synchronized(spoken) { spoken.any { text in it } }

    /** The camera shows white paper with these lines of print, well apart. */
    private fun camera(name: String, vararg lines: String) {
        // The height grows by 240 px per line. Two lines give a 1200 by 680 picture, with
        // baselines at 180 and 420.
        val picture = Bitmap.createBitmap(1200, 200 + 240 * lines.size, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { textSize = 70f; isAntiAlias = true }
        Canvas(picture).apply {
            drawColor(Color.WHITE)
            lines.forEachIndexed { i, line -> drawText(line, 60f, 180f + 240 * i, paint) }
        }
        // The picture is written as a PNG under target, and the property holds its absolute path;
        // tearDown clears the property.
        val file = File("target/$name.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("envision.camera.image", file.absolutePath)
    }

    /** The home screen, with the more features Read Document and Ask Envision moved onto it. */
    private fun home(): MainActivity {
        // Puts Read Document at position 0 and Ask at position 1 in the main features group before
        // the activity is built.
        val orders = GlobalContext.get().get<FeatureOrderRepository>()
        runBlocking {
            orders.insertFeatureOrder(FeatureOrderEntity("read_document", 0, "MAIN_FEATURES"))
            orders.insertFeatureOrder(FeatureOrderEntity("ask", 1, "MAIN_FEATURES"))
        }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The Compose node with this text or content description. */
    private fun tap(text: String, scroll: Boolean = false) {
        // Matches either text or content description and waits until such a node exists before
        // clicking; scrolling first reaches features lower on the screen.
        val node = hasText(text) or hasContentDescription(text)
        waitUntil { compose.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(node).apply { if (scroll) performScrollTo() }.performClick()
    }

    private fun feature(name: String) = tap(name, scroll = true)

    private fun ask(question: String) {
        // Any node with a set-text action counts as the question field; if more than one matched,
        // onNode would throw.
        waitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(question)
        compose.onNodeWithContentDescription("Send").performClick()
    }

    @Test
    fun describeSceneSpeaksAShortAndADetailedDescriptionOfThePicture() {
        camera("scene", "Open daily from nine.", "Closed on Sundays.")
        val activity = home()
        feature("Describe Scene")
        tap("Short description")
        // The short description must hold only the first line; the check below fails if the second
        // line's word was spoken.
        waitUntil { said("text that reads: Open daily from nine.") }
        check(!said("Sundays")) { spoken }

        // Back returns to the home screen, so the detailed description is asked for from a fresh
        // start.
        activity.onBackPressedDispatcher.onBackPressed()
        feature("Describe Scene")
        tap("Detailed description")
        waitUntil { said("Open daily from nine. Closed on Sundays.") }
    }

    @Test
    fun aDescriptionOfAPersonGoesOnUnchangedWhenNoUserIsSignedIn() {
        FirebaseAuth.getInstance().signOut()
        // Called directly with no user and an empty image, the description must come back
        // unchanged.
        val described = runBlocking { FaceAnalyzerHelper.describeScene("A man reading a paper.", ByteArray(0), AwsClientProvider()) }
        assertEquals("A man reading a paper.", described)
    }

    @Test
    fun readDocumentReadsTheCapturedPageOut() {
        camera("document", "Keep this door closed.", "Fire exit only.")
        home()
        feature("Read Document")
        tap("Detailed description")
        waitUntil { said("Keep this door closed. Fire exit only.") }
    }

    @Test
    fun aQuestionAndAFollowUpAreAnsweredAboutTheLastPicture() {
        camera("question", "Open daily from nine.", "Closed on Sundays.")
        val activity = home()
        feature("Describe Scene")
        tap("Ask a question")
        ask("When is it closed?")
        waitUntil { said("The picture's text reads: Closed on Sundays.") }

        // The home screen's Ask Envision opens the same screen; the server still has the picture.
        activity.onBackPressedDispatcher.onBackPressed()
        feature("Ask Envision")
        ask("When does it open?")
        waitUntil { said("The picture's text reads: Open daily from nine.") }
    }

    @Test
    fun aSpokenQuestionIsShownWhileListeningAndAnswered() {
        camera("voice", "Open daily from nine.", "Closed on Sundays.")
        home()
        feature("Describe Scene")
        tap("Short description")
        waitUntil { said("text that reads: Open daily from nine.") }
        tap("Voice input")
        // The recognizer exists only once voice input starts, so the test waits for it before
        // feeding results.
        waitUntil { ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null }
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        fun heard(text: String) = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) }
        // A partial result must appear on screen while listening; the final result is then
        // answered like a typed question.
        recognizer.triggerOnPartialResults(heard("When is it"))
        waitUntil { compose.onAllNodesWithText("When is it").fetchSemanticsNodes().isNotEmpty() }
        recognizer.triggerOnResults(heard("When is it closed?"))
        waitUntil { said("The picture's text reads: Closed on Sundays.") }
    }

    @Test
    fun aQuestionAboutAScannedDocumentIsAnsweredFromItsText() {
        camera("scanned", "The meeting starts at ten.", "Bring your badge.")
        val activity = home()
        feature("Scan Text")
        // The capture button appears only once the scan screen is shown; the click then captures
        // the page.
        waitUntil { activity.findViewById<View>(R.id.captureButton)?.isShown == true }
        activity.findViewById<View>(R.id.captureButton).performClick()
        waitUntil { said("meeting starts") }
        activity.findViewById<View>(R.id.readerAskButton).performClick()
        ask("What should I bring?")
        waitUntil { said("The document says: Bring your badge.") }

        // Back on the home screen, Ask Envision asks about pictures again, not about the document.
        repeat(3) { activity.onBackPressedDispatcher.onBackPressed(); ShadowLooper.idleMainLooper() }
        feature("Ask Envision")
        ask("When does the meeting start?")
        // Ask Envision has no picture at this point, so the expected answer says none has been
        // sent.
        waitUntil { said("No picture has been sent yet.") }
    }

    @Test
    fun aQuestionTheServerCannotAnswerSaysSo() {
        home()
        feature("Ask Envision")
        // The server is stopped after the screen opens and before the question, so the request
        // fails and the error message is spoken.
        LocalServer.stop()
        ask("What is on the table?")
        waitUntil { said("Sorry, something went wrong while answering.") }
    }
}
