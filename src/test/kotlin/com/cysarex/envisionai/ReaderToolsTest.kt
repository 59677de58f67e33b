/*
 * Tests the document reader reached through MainActivity's Scan Text flow. scanPage draws one line
 * of text into a PNG and points the "envision.camera.image" system property at it. It then taps
 * capture and waits until the Start.Tts shadow has spoken the line. The tests go on to check
 * translation, clipboard copy, TXT and PDF export, text size and saving to the library, or that a
 * sheet opened before a recreate is gone afterwards. setUp registers the TTS languages, clears the
 * spoken list and starts LocalServer. tearDown clears the property, stops the server and stops
 * Koin.
 */
package com.cysarex.envisionai

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.app.Activity
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.SeekBarPreference
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.envisionai.capture.text.document.language_list.LanguageListDialogFragment
import com.cysarex.envisionai.capture.text.document.reader.DocumentExportBottomSheetFragment
import com.cysarex.envisionai.capture.text.document.reader.ReaderSettingsBottomSheetFragment
import com.cysarex.envisionai.capture.text.document.reader.ReaderSettingsFragment
import com.cysarex.envisionai.util.realm.DocumentRealmManager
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Start.Tts::class, Start.Jpeg::class, Start.PdfWriter::class])
class ReaderToolsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        // Registers each locale as available with ShadowTextToSpeech, including the French and
        // Spanish that the translation test picks.
        listOf(Locale.getDefault(), Locale.US, Locale.FRENCH, Locale("es")).forEach(ShadowTextToSpeech::addLanguageAvailability)
        // Start.Tts.spoken persists between tests, so it is emptied before each one.
        Start.Tts.spoken.clear()
        LocalServer.start(0)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        System.clearProperty("envision.camera.image")
        LocalServer.stop()
        stopKoin()
    }

    /**
     * Each round advances the main looper clock by 20 ms, so delayed posts also run. On timeout
     * the message lists everything spoken, which shows which step stalled.
     */
    private fun waitUntil(millis: Long = 60_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; spoken: ${Start.Tts.spoken}" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /**
     * The spoken list is scanned while holding its monitor. Matching is by substring, so a line
     * counts as spoken even inside a longer utterance.
     */
    private fun spoken(text: String) = synchronized(Start.Tts.spoken) { Start.Tts.spoken.any { text in it } }

    /**
     * Holds the controller from the latest scanPage, so recreate tests can turn the screen and
     * finish the lifecycle.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** Scan Text on a printed line, up to the reader reading it aloud. */
    private fun scanPage(line: String): MainActivity {
        // A white 1200 by 320 bitmap with the line drawn at x 60 and baseline y 160, in 70 px
        // anti-aliased text.
        val picture = Bitmap.createBitmap(1200, 320, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.WHITE)
            drawText(line, 60f, 160f, Paint().apply { textSize = 70f; isAntiAlias = true })
        }
        // This relative path resolves against the test's working directory.
        val file = File("target/reader-page.png").absoluteFile
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("envision.camera.image", file.path)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()
        // Waits for the Compose home screen to settle before its "Scan Text" node is looked up by
        // text.
        compose.waitForIdle()
        compose.onNodeWithText("Scan Text").performClick()
        tap(activity, R.id.captureButton)
        // Returns only once the line has been read aloud, so every later step acts on a loaded
        // page.
        waitUntil { spoken(line) }
        return activity
    }

    private fun tap(activity: MainActivity, id: Int) {
        // Reader buttons can appear only after asynchronous work. isShown is also false while any
        // ancestor is hidden, so the tap waits for a view the user could reach.
        waitUntil { activity.findViewById<View>(id)?.isShown == true }
        activity.findViewById<View>(id).performClick()
    }

    private fun reader(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun translateTo(activity: MainActivity, language: String) {
        tap(activity, R.id.translateButton)
        ShadowLooper.idleMainLooper()
        // The language list is a child of the reader fragment. single() fails if it is not open or
        // is open twice.
        val dialog = reader(activity).childFragmentManager.fragments.filterIsInstance<LanguageListDialogFragment>().single()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.languageRecyclerView)
        // RecyclerView only creates holders for rows that are laid out. Each position is therefore
        // scrolled to, measured and laid out at 720 by 1560 before its holder is read. first()
        // throws if no row's text equals the language.
        val position = (0 until list.adapter!!.itemCount).first { position ->
            list.scrollToPosition(position)
            list.measure(0, 0); list.layout(0, 0, 720, 1560)
            (list.findViewHolderForAdapterPosition(position)?.itemView as? TextView)?.text == language
        }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Clearing spoken here means later checks only see speech that follows the confirm.
        Start.Tts.spoken.clear()
        dialog.requireView().findViewById<View>(R.id.confirmButton).performClick()
    }

    /** The language list open while the screen turns closes, as its listener and language are the old screen's. */
    @Test
    fun theLanguageListOpenWhileTheScreenTurnsCloses() {
        tap(scanPage("The quick brown fox"), R.id.translateButton)
        ShadowLooper.idleMainLooper()
        // recreate() returns the same controller holding a new activity, so the reader is looked
        // up again on that activity.
        val activity = controller.recreate().get()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Any>(), reader(activity).childFragmentManager.fragments.filterIsInstance<LanguageListDialogFragment>())
        // Finishes the recreated activity's lifecycle so it does not linger into the next test.
        controller.pause().stop().destroy()
    }

    /** The export sheet open while the screen turns closes, as its callback is the old screen's. */
    @Test
    fun theExportSheetOpenWhileTheScreenTurnsCloses() {
        tap(scanPage("The quick brown fox"), R.id.exportButton)
        ShadowLooper.idleMainLooper()
        val activity = controller.recreate().get()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Any>(), reader(activity).childFragmentManager.fragments.filterIsInstance<DocumentExportBottomSheetFragment>())
        controller.pause().stop().destroy()
    }

    @Test
    fun translateReadsThePageInTheChosenLanguage() {
        val activity = scanPage("The quick brown fox")
        translateTo(activity, "Spanish")
        waitUntil { spoken("El zorro marrón rápido") }
        // Both the button label and the stored TO_LANGUAGE code reflect the chosen language.
        assertEquals("Translate to Spanish", activity.findViewById<TextView>(R.id.translateButton).text.toString())
        assertEquals("es", GlobalContext.get().get<SharedPreferencesHelper>().getString(SharedPreferencesHelper.KEY.TO_LANGUAGE, ""))
        // English to French is not installed: its model cannot be downloaded, and the page stays as it is.
        translateTo(activity, "French")
        // Hearing the English line again shows the reader went back to the untranslated page.
        waitUntil { spoken("The quick brown fox") }
    }

    @Test
    fun copyPutsThePageTextOnTheClipboard() {
        val activity = scanPage("Copy these words")
        tap(activity, R.id.exportButton)
        ShadowLooper.idleMainLooper()
        reader(activity).childFragmentManager.fragments.filterIsInstance<DocumentExportBottomSheetFragment>().single()
            .requireView().findViewById<View>(R.id.copyButton).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The copy lands asynchronously, so the test waits until the clipboard holds a clip.
        // trim() ignores surrounding whitespace.
        waitUntil { clipboard.primaryClip != null }
        assertEquals("Copy these words", clipboard.primaryClip!!.getItemAt(0).text.toString().trim())
    }

    private fun export(activity: MainActivity, button: Int, file: File) {
        tap(activity, R.id.exportButton)
        ShadowLooper.idleMainLooper()
        reader(activity).childFragmentManager.fragments.filterIsInstance<DocumentExportBottomSheetFragment>().single()
            .requireView().findViewById<View>(button).performClick()
        // peek waits without consuming the started intent, which nextStartedActivityForResult then
        // takes.
        val picker = shadowOf(activity).let { shadow -> waitUntil { shadow.peekNextStartedActivityForResult() != null }; shadow.nextStartedActivityForResult }
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        // Deleting the file first means a non-zero length can only come from this export.
        file.delete()
        // Answers the document picker with a file Uri, as if the user had chosen that location.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitUntil { file.length() > 0 }
    }

    @Test
    fun saveAsTxtAndPdfWriteThePageText() {
        val activity = scanPage("Save these words")
        val txt = File("target/reader-export.txt").absoluteFile
        export(activity, R.id.saveTxtButton, txt)
        assertEquals("Save these words", txt.readText().trim())
        val pdf = File("target/reader-export.pdf").absoluteFile
        export(activity, R.id.savePdfButton, pdf)
        // A non-zero length can be seen while the PDF is still being written, so the test also
        // waits for the trailing %%EOF before parsing.
        waitUntil { pdf.readText().trimEnd().endsWith("%%EOF") }
        // PDFBox extracts the text of every page, and the scanned line must appear somewhere in
        // it.
        assert("Save these words" in org.apache.pdfbox.pdmodel.PDDocument.load(pdf).use { org.apache.pdfbox.text.PDFTextStripper().getText(it) })
    }

    /**
     * Collects every TextView in the tree, depth first. Views that are neither TextView nor
     * ViewGroup contribute nothing.
     */
    private fun textViews(view: View): List<TextView> =
        if (view is TextView) listOf(view) else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { textViews(group.getChildAt(it)) } }.orEmpty()

    @Test
    fun readerSettingsChangeTheTextSize() {
        val activity = scanPage("Larger words")
        tap(activity, R.id.readerSettingsButton)
        ShadowLooper.idleMainLooper()
        val sheet = reader(activity).childFragmentManager.fragments.filterIsInstance<ReaderSettingsBottomSheetFragment>().single()
        val settings = sheet.childFragmentManager.fragments.filterIsInstance<ReaderSettingsFragment>().single()
        // With text_size set to 4 the test expects a size of 54 + 4 * 6, which is 78 px: 6 per
        // step above a base of 54.
        settings.findPreference<SeekBarPreference>("text_size")!!.value = 4
        sheet.dismiss()
        // Polls until some row containing "Larger" has been redrawn at the new size after the
        // sheet closes.
        waitUntil { textViews(activity.findViewById(R.id.readerRecyclerView)).any { "Larger" in it.text && it.textSize == 54f + 4 * 6 } }
    }

    @Test
    fun saveToLibraryStoresThePagesUnderTheChosenName() {
        val activity = scanPage("Keep these words")
        tap(activity, R.id.saveToLibraryButton)
        // The name prompt is the latest dialog. It is an appcompat AlertDialog, so its input and
        // buttons can be reached directly.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.fileNameInput)!!.setText("Receipt")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Reads the library through a new DocumentRealmManager. single() requires exactly one
        // saved document.
        val saved = DocumentRealmManager().getLibraryDocuments().single()
        assertEquals("Receipt", saved.name)
        // A page's text is a list of entries, joined here with spaces before comparing.
        assertEquals("Keep these words", saved.pages.single().text.joinToString(" ") { it.text }.trim())
    }
}
