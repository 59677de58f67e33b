/*
 * Drives the document library end to end under Robolectric: each test starts the local server and
 * signs up a user, then launches MainActivity, opens the Library tab through Compose and works the
 * classic views of the library list. The helpers walk view trees to find shown text and to pick
 * popup-menu items, and waitUntil pumps the main looper until a condition holds. After UI actions
 * the tests read the store through DocumentRealmManager. Teardown clears the task-executor
 * delegate and stops the server and Koin, so the next test starts from a fresh state.
 */
package com.cysarex.envisionai

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.envisionai.capture.text.document.db.Document
import com.cysarex.envisionai.capture.text.document.db.DocumentPage
import com.cysarex.envisionai.capture.text.document.db.ParagraphPojo
import com.cysarex.envisionai.util.realm.DocumentRealmManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Native graphics mode renders real bitmaps, and the Tts shadow records each utterance in
 * Start.Tts.spoken, which the read-aloud check below waits on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Start.Tts::class, Start.Jpeg::class])
class DocumentLibraryTest {

    /**
     * An empty rule, because Robolectric builds the activity; the rule only reaches the Compose
     * nodes of whatever activity is showing.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        LocalServer.start(0)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("library@app.example", "secret-1")
        // Runs the work the sign-up queued on the main thread, so the user exists before the test
        // body reads FirebaseAuth.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        // Undoes the delayed delegate set in aSavedDocumentOpensInTheReaderAndIsRead;
        // ArchTaskExecutor goes back to its default executor on null, so the 1-second delay does
        // not leak into later tests.
        ArchTaskExecutor.getInstance().setDelegate(null)
        LocalServer.stop()
        stopKoin()
    }

    /**
     * Each round fails with "timed out" once 30 s of wall time have passed, advances the main
     * looper's clock by 20 ms and sleeps 20 ms of real time so background threads can progress; a
     * condition that turns true on the third check costs about 40 ms.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first list of a view and all its descendants, each parent before its children.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }.orEmpty())

    /**
     * Exact text match on a view that is shown (it and its ancestors visible), so a name does not
     * match a longer name that starts with it.
     */
    private fun shown(activity: MainActivity, text: String) =
        views(activity.window.decorView).any { it.isShown && (it as? TextView)?.text?.toString() == text }

    /** A row's options button, then the item of its popup menu. */
    private fun chooseFromMenu(activity: MainActivity, item: String) {
        // Takes the first shown "Options" button; with one document listed, that is its row's
        // button.
        views(activity.window.decorView).first { it.isShown && it.contentDescription == "Options" }.performClick()
        ShadowLooper.idleMainLooper()
        // The popup menu has its own window outside the activity's decor view, so every window
        // root is searched for the item's text.
        val row = WindowManagerGlobal.getInstance().windowViews.flatMap(::views).first { (it as? TextView)?.text?.toString() == item }
        // Climbs from the text view to the row whose parent is the AdapterView, because
        // performItemClick needs the row and its position.
        val target = generateSequence(row) { it.parent as? View }.first { it.parent is AdapterView<*> }
        val list = target.parent as AdapterView<*>
        list.performItemClick(target, list.getPositionForView(target), 0)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun savedDocumentIsListedRenamedAndDeleted() {
        // As the reader saves a document: its store entry marked for the library under a name.
        DocumentRealmManager().run { getDocument("doc-1"); saveDocToLibrary("doc-1", "Letter") }
        // setup() takes the activity through create, start and resume before the Library tab can
        // be clicked.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitForIdle()
        compose.onNodeWithText("Library").performClick()
        waitUntil { shown(activity, "Letter") }

        chooseFromMenu(activity, "Rename")
        // The rename dialog is the most recently shown dialog.
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.findViewById<EditText>(R.id.fileNameInput)!!.setText("Letter to Anna")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { shown(activity, "Letter to Anna") }
        // Checks the store as well as the screen, through a new manager reading doc-1.
        assertEquals("Letter to Anna", DocumentRealmManager().getDocument("doc-1")!!.name)

        chooseFromMenu(activity, "Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !shown(activity, "Letter to Anna") }
        // Only checks that doc-1 is gone from the library list.
        assertTrue(DocumentRealmManager().getLibraryDocuments().none { it.id == "doc-1" })
    }

    @Test
    fun aSavedDocumentOpensInTheReaderAndIsRead() {
        // The load's page count reaches the screen a second after the load, as on a busy main thread.
        ArchTaskExecutor.getInstance().setDelegate(object : DefaultTaskExecutor() {
            // LiveData values posted to the main thread go through this executor, so each is held
            // back 1000 ms of looper time; waitUntil reaches that after about 50 rounds of 20 ms.
            override fun postToMainThread(runnable: Runnable) { Handler(Looper.getMainLooper()).postDelayed(runnable, 1000) }
        })
        // Gives the speech engine an English voice for the paragraph's "en" language code.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        DocumentRealmManager().saveDocument(Document().apply {
            id = "doc-2"; name = "Recipe"; showInLibrary = true
            pages.add(DocumentPage().apply { pageNumber = 0; text.add(ParagraphPojo().apply { text = "Mix the flour with two eggs."; languageCode = "en" }) })
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitForIdle()
        compose.onNodeWithText("Library").performClick()
        waitUntil { shown(activity, "Recipe") }
        val row = views(activity.window.decorView).first { (it as? TextView)?.text?.toString() == "Recipe" }
        // Clicks the row view, the direct child of the RecyclerView that holds the name, not the
        // text view inside it.
        generateSequence(row) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        // Passes once any recorded utterance contains the page's single paragraph.
        waitUntil { Start.Tts.spoken.any { "Mix the flour with two eggs." in it } }
    }

    @Test
    fun importFromGlassesBringsTheirTextFilesIntoTheLibrary() {
        // Non-null because signIn signed the user up.
        val uid = FirebaseAuth.getInstance().uid!!
        // A name too short for a temp file's prefix must not stop the files after it.
        FirebaseStorage.getInstance().reference.child("library/$uid/ab").putBytes("Short".toByteArray())
        FirebaseStorage.getInstance().reference.child("library/$uid/notes.txt")
            .putBytes("Shopping list\nMilk and bread\n\nCall the bank".toByteArray())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitForIdle()
        compose.onNodeWithText("Library").performClick()
        // Waits for the action button, which only shows once the Library screen is up.
        waitUntil { activity.findViewById<View>(R.id.listActionButton)?.isShown == true }
        activity.findViewById<View>(R.id.listActionButton).performClick()
        activity.findViewById<View>(R.id.viewIdLowerX2).performClick()
        // The imported document is named after the file's first line.
        waitUntil { shown(activity, "Shopping list") }
        val document = DocumentRealmManager().getLibraryDocuments().single { it.name == "Shopping list" }
        // The blank line splits the text into two paragraphs while the single newline stays inside
        // the first; single() also requires exactly one such document with one page, and reaching
        // it shows the "ab" object did not stop the import.
        assertEquals(listOf("Shopping list\nMilk and bread", "Call the bank"), document.pages.single().text.map { it.text })
    }
}
