/*
 * Runs the app interactively under Robolectric: a JUnit test method starts the launcher activity,
 * then reads text commands from standard input and answers each on standard output. The class
 * keeps its own back stack of activity controllers, a set of the stopped ones and the start
 * requests that expect results. After every command, settle advances display frames, and follow
 * turns the activities the app started into new controllers and drops the finished ones. Commands
 * list, search and act on the views and Compose semantics of the topmost windows. Nested shadows
 * supply JPEG encoding, PDF writing and rendering, media durations, BLE scanning and GATT exchange
 * with glasses.Glasses, and timed speech.
 */
package com.cysarex.envisionai

import android.app.Activity
import android.app.ActivityThread
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.ToneGenerator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.YuvImage
import android.graphics.pdf.PdfDocument
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.SystemClock
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import java.io.File
import java.io.OutputStream
import java.net.URLConnection
import java.time.Duration
import java.util.Collections
import java.util.Locale
import java.util.UUID
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

/**
 * The start command (README "Start"); the host's part, not the app's. Starts the launcher activity with the
 * manifest's Application under Robolectric as a phone would, then reads commands from standard input, one a
 * line, and answers on standard output; each answer, and the start itself, ends with `ok` or `error: …`.
 * Run by the README's start command (`exec:exec@start`, profile `start`); its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi", shadows = [Start.Tts::class, Start.Jpeg::class, Start.PdfWriter::class, Start.Media::class, Start.Player::class, Start.Scanner::class, Start.Gatt::class, Start.Pdf::class])
class Start {
    /**
     * Thrown for mistakes in a command; answer prints only its message after "error:", while any
     * other Throwable also gets a stack trace.
     */
    private class Failure(message: String) : Exception(message)
    /**
     * A request for a result that the app sent to an activity outside the app; caller receives the
     * answer for intent, and wanted is a chooser's inner intent or else intent itself.
     */
    private class Outside(val caller: Activity, val intent: Intent, val wanted: Intent)

    /**
     * Read from RuntimeEnvironment on each use rather than captured once.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * The back stack, bottom first; its last controller is the top activity, and open, close and
     * follow are the only places that change it.
     */
    private val stack = mutableListOf<ActivityController<out Activity>>()
    /**
     * Controllers below the top that have had onStop; close and renew check this set to know
     * whether to restart them and to avoid pausing or stopping them twice.
     */
    private val stopped = HashSet<ActivityController<out Activity>>()
    /**
     * The start request that created each controller, kept so that close can hand its result to
     * the activity below.
     */
    private val requests = HashMap<ActivityController<out Activity>, IntentForResult>()
    /**
     * Null when the stack is empty, which several commands report as "no activity".
     */
    private val top: Activity? get() = stack.lastOrNull()?.get()
    /**
     * At most one request waits outside the app at a time; a newer one replaces it.
     */
    private var outside: Outside? = null
    /**
     * Set by pick and cleared once an answer is delivered; if nothing waits yet, it stays set, so
     * a picker started later is answered at once.
     */
    private var pickFile: File? = null
    /**
     * The toast count already reported, so that follow reports only toasts shown since its last
     * check.
     */
    private var toasts = 0
    /**
     * Makes onNewToken run before the first push only, once per run.
     */
    private var tokenGiven = false
    /**
     * Computed once: the first activity of this package that answers MAIN with the LAUNCHER
     * category, or null if the manifest names none.
     */
    private val launcher: String? by lazy {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        app.packageManager.queryIntentActivities(main, 0).firstOrNull()?.activityInfo?.name
    }

    @Test
    fun start() {
        // The result of starting the local servers is printed before anything else.
        say("servers: ${localserver.LocalServer.start()}")
        // ANDROID_ID is set before any activity exists to read it.
        phone(app)
                // The host engine's voices: English, and the Russian and Hebrew that instant text reads in.
        listOf(Locale.getDefault(), Locale.US, Locale.UK, Locale("ru"), Locale("iw")).forEach(ShadowTextToSpeech::addLanguageAvailability)
        // The default adapter reports Bluetooth as enabled, so scans reach the Scanner shadow.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // glasses paired by an earlier run: the key both sides keep, then the glasses' edition and pass, in target/start-glasses.tsv
        File("target/start-glasses.tsv").takeIf { it.exists() }?.readText()?.trim()?.takeIf { it.isNotEmpty() }?.split('\t')?.let {
            // Fields are tab separated: the key (field 0) goes both to Glasses.key and to the
            // app's shared preferences, and the edition and pass in fields 1 and 2 are applied
            // only when present.
            glasses.Glasses.key = it[0]
            com.cysarex.common.SharedPreferencesHelper(app).putString(com.cysarex.common.SharedPreferencesHelper.KEY.SHARED_KEY_BLE, it[0])
            it.getOrNull(1)?.let { edition -> glasses.Glasses.variant = edition }
            it.getOrNull(2)?.let { pass -> glasses.Glasses.passKey = pass }
        }
        // The start line reports the application class, the SDK level and the launcher activity,
        // or "none".
        say("start: ${app.javaClass.name}, Robolectric SDK ${android.os.Build.VERSION.SDK_INT}, launcher ${launcher ?: "none"}")
        // The launch runs inside answer like any command, so a missing launcher or a throwing
        // activity prints an error line and the loop still starts.
        answer {
            val name = launcher ?: throw Failure("the manifest names no MAIN/LAUNCHER activity")
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, name)
            // NEW_TASK as a launcher sends it; with the stack empty, open makes this activity the
            // task root.
            open(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), name)
        }
        val input = System.`in`.bufferedReader()
        while (true) {
            // End of input ends the loop just as quit does; each line is trimmed first.
            val line = input.readLine()?.trim() ?: break
            // The command is the first word and the argument is the trimmed rest, empty when there
            // is no space; for example "type name Ann Lee" gives "type" and "name Ann Lee".
            val cmd = line.substringBefore(' ')
            if (cmd == "quit") break
            // Blank lines get no answer at all, not even "ok".
            if (line.isNotEmpty()) answer { command(cmd, line.substringAfter(' ', "").trim()) }
        }
        // glasses paired in this run keep their key for the next
        glasses.Glasses.key?.let { File("target/start-glasses.tsv").writeText("$it\t${glasses.Glasses.variant}\t${glasses.Glasses.passKey}\n") }
    }

    private fun say(text: String) = println(text)

    /**
     * Runs one command, then settles the app only if the command succeeded, so the "ok" follows
     * every activity change it caused. Newlines in an app's message are replaced so the error
     * stays on one line, and stdout is flushed so a reading process sees each answer at once.
     */
    private fun answer(block: () -> Unit) {
        try {
            block()
            settle()
            say("ok")
        } catch (e: Failure) {
            say("error: ${e.message}")
        } catch (e: Throwable) {
            e.printStackTrace()
            say("error: the app threw ${e.javaClass.name}: ${e.message}".replace('\n', ' '))
        }
        System.out.flush()
    }

    /**
     * Dispatches on the command word; every branch yields Unit, and an unknown word prints HELP
     * before failing. The camera command records the path of an existing image in the system
     * property envision.camera.image. For pick, a CREATE_DOCUMENT request takes a path that need
     * not exist yet, while any other request needs an existing file. The said command prints and
     * clears the recorded speech while holding the list's lock, because iterating a synchronized
     * list needs it.
     */
    private fun command(cmd: String, arg: String) = when (cmd) {
        "screen" -> screen()
        "shot" -> shot(File(arg.ifEmpty { throw Failure("shot FILE.png") }).absoluteFile)
        "tap" -> tap(arg)
        "type" -> type(arg.substringBefore(' '), arg.substringAfter(' ', ""))
        "back" -> back()
        "menu" -> menu(arg)
        "wait" -> pass(arg.toLongOrNull() ?: throw Failure("wait MS"))
        "camera" -> System.setProperty("envision.camera.image", file(arg).path).let {}
        "pick" -> { pickFile = if (outside?.wanted?.action == Intent.ACTION_CREATE_DOCUMENT) File(arg).absoluteFile else file(arg); answerOutside() }
        "share" -> file(arg).let { f ->
            val type = URLConnection.guessContentTypeFromName(f.name) ?: "application/octet-stream"
            // The MIME type is guessed from the file name, with octet-stream when that fails, and
            // the file travels as a file URI in EXTRA_STREAM.
            deliver(Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f)))
        }
        "link" -> link(arg)
        "nav" -> nav(arg)
        "push" -> push(arg)
        "notification" -> notification()
        "said" -> synchronized(Tts.spoken) { Tts.spoken.forEach { say(it.replace('\n', ' ')) }; Tts.spoken.clear() }
        else -> { say(HELP); throw Failure("unknown command '$cmd'") }
    }

    /**
     * The path is made absolute and has to name an existing regular file.
     */
    private fun file(path: String) = File(path).absoluteFile.also { if (!it.isFile) throw Failure("no file '$path'") }

    /** `wait`: [ms] of the app's clock and as much real time (for background threads), a frame at a time. */
    private fun pass(ms: Long) {
        // The time is split into 16 ms steps with a shorter last one, so 40 ms becomes 16, 16 and
        // 8; 0 ms yields no steps. Each step advances the app's clock, sleeps the same real time,
        // then picks up started or finished activities.
        for (step in (0 until ms step 16).map { minOf(16, ms - it) }) {
            frame(step)
            Thread.sleep(step)
            follow()
        }
    }

    /** After each command: frames (16 ms of the app's clock each) until ten pass with no activity started or finished. */
    private fun settle() {
        // Counts frames in a row in which follow saw no activity start or finish.
        var quiet = 0
        // At most 300 frames, which is 4.8 s of the app's clock; if the app never goes quiet the
        // loop simply ends, and the command still answers "ok".
        repeat(300) {
            frame()
            quiet = if (follow()) 0 else quiet + 1
            // Ten quiet frames in a row end the wait early.
            if (quiet == 10) return
        }
    }

    /**
     * A frame of the display ([ms] of the app's clock): the main looper's due work, then what a phone's draw pass
     * does first, which Robolectric (drawing no frames) leaves undone: Compose measures and lays out what changed
     * (content added later, such as a text in a BoxWithConstraints, has no semantics until then), and scrolls in motion move on.
     */
    private fun frame(ms: Long = 16) {
        // Runs the main looper's tasks due within ms and advances its clock by that much.
        looper.idleFor(Duration.ofMillis(ms))
        // Only visible views are searched, so a Compose view in a hidden subtree is not laid out
        // here.
        roots().flatMap(::views).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
        // and a scroll in motion (a pager moving to its next page) moves on, as drawing makes each view do
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // Unlike views, all also walks invisible children, so every scroller in the window gets
        // computeScroll.
        roots().flatMap(::all).forEach { it.computeScroll() }
    }

    /** Shows the activities the app started and drops those it finished; reports toasts. */
    private fun follow(): Boolean {
        // Becomes true only when an activity starts or finishes; toasts and tones do not count, so
        // they do not hold settle back.
        var changed = false
        // The started intents are read from the instrumentation's shadow, and its methods are
        // called by name through reflection.
        val instrumentation = (RuntimeEnvironment.getActivityThread() as ActivityThread).instrumentation
        val shadow = Shadow.extract<ShadowInstrumentation>(instrumentation)
        while (true) {
            // Drains every start request recorded since the last call, oldest first.
            started(ReflectionHelpers.callInstanceMethod<IntentForResult?>(shadow, "getNextStartedActivityForResult") ?: break)
            changed = true
        }
        // Clears whatever the shadow still keeps, so the next call sees only new starts.
        ReflectionHelpers.callInstanceMethod<Any>(shadow, "clearNextStartedActivities")
        // Iterates over a copy because close removes entries from the stack.
        for (c in stack.toList()) if (c.get().isFinishing || c.get().isDestroyed) { close(c); changed = true }
        // Only the bottom activity is the task root, which matters once the bottom one has
        // finished.
        stack.forEachIndexed { i, c -> shadowOf(c.get()).setIsTaskRoot(i == 0) }
        // Only the text of the latest toast is printed, even when several were shown since the
        // last check.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            say("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        // The phone's speaker: the tones the app played (earcons such as a tick), by ToneGenerator name.
        val tones = ShadowToneGenerator.getPlayedTones()
        if (tones.isNotEmpty()) {
            ShadowToneGenerator.reset()
            // Maps tone values to ToneGenerator field names by reflection; if two fields share a
            // value, associate keeps the later name.
            val names = ToneGenerator::class.java.fields.filter { it.name.startsWith("TONE_") }.associate { it.getInt(null) to it.name }
            // Identical tone and duration pairs are merged with a count; three 100 ms plays of
            // TONE_PROP_BEEP print as "TONE_PROP_BEEP 100 ms ×3".
            say("sound: " + tones.groupBy { "${names[it.type()]} ${it.duration().toMillis()} ms" }
                .map { (tone, times) -> if (times.size > 1) "$tone ×${times.size}" else tone }.joinToString(", "))
        }
        return changed
    }

    /**
     * Handles one start request from the app: opens it inside the app, reports it as leaving the
     * app, or records it as waiting for an outside answer.
     */
    @Suppress("DEPRECATION")
    private fun started(request: IntentForResult) {
        val intent = request.intent
        // A chooser is unwrapped to the intent it offers, which is what gets reported and checked
        // against PICKERS; inApp still resolves the outer intent.
        val chosen = if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) else null
        val wanted = chosen ?: intent
        val name = inApp(intent)
        // The caller is taken before open can change the top.
        val caller = top
        // A Failure from open, such as a class not in the build, is printed as a bare line without
        // "error:", and the command still ends with "ok".
        if (name != null) try { open(intent, name, request) } catch (e: Failure) { say(e.message!!) }
        else if (request.requestCode < 0 || caller == null) say("started outside the app: $wanted")
        else {
            // A negative request code means a plain startActivity, which expects no answer, so
            // only requests for results are recorded.
            outside = Outside(caller, intent, wanted)
            say("waiting for an answer from outside the app: ${waitingFor()}")
            // A picker is answered at once if a pick file was already given; otherwise
            // answerOutside returns and the request waits for pick or back.
            if (wanted.action in PICKERS) answerOutside()
        }
    }

    /**
     * A runtime permission request shows up as a started intent with this action.
     */
    private fun isPermission(o: Outside?) = o?.wanted?.action == PackageManager.ACTION_REQUEST_PERMISSIONS
    /**
     * The requested permission names, or an empty array when the extra is missing.
     */
    private fun permissions(o: Outside) = o.wanted.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).orEmpty()
    /**
     * Requires a waiting request; callers check outside first.
     */
    private fun waitingFor() = outside!!.let {
        if (isPermission(it)) "permission ${permissions(it).joinToString()} (tap Allow or Deny)"
        else "${it.wanted} (pick FILE answers, back cancels)"
    }

    /** Answers what waits outside the app: a permission request with [allow], a picker with the `pick` file, else cancels. */
    private fun answerOutside(allow: Boolean? = null) {
        // Returns without effect when nothing waits.
        val o = outside ?: return
        // A permission request gets RESULT_OK either way, with every permission granted or every
        // one denied; a null allow, such as pick during a permission request, leaves it waiting.
        val result = if (isPermission(o)) {
            // Granted permissions are also recorded on the application, so checks made after the
            // answer see them.
            if (allow ?: return) shadowOf(app).grantPermissions(*permissions(o))
            val grant = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions(o))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(permissions(o).size) { grant })
        } else if (allow == false) null
        else Intent().setData(Uri.fromFile(pickFile ?: return)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Cleared before delivering, so code running in receiveResult that starts another request
        // is not lost.
        outside = null
        pickFile = null
        // A null result means cancelled; otherwise the file URI or the permission results come
        // back as RESULT_OK.
        shadowOf(o.caller).receiveResult(o.intent, if (result == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
        // The summary is "allowed" or "denied" for permissions, the file URI for a pick, and
        // "cancelled" otherwise.
        say("answered: " + if (isPermission(o)) (if (allow == true) "allowed" else "denied") else result?.data ?: "cancelled")
    }

    /**
     * An explicit component of this package gives its class name; any other intent counts as
     * in-app only if resolveActivity picks an activity of this package, otherwise the result is
     * null.
     */
    private fun inApp(intent: Intent): String? = intent.component?.let { if (it.packageName == app.packageName) it.className else null }
        ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name

    /** Shows activity [name] for [intent] as the system would: on top, or (by flags and launch mode) reusing one below. */
    private fun open(intent: Intent, name: String, request: IntentForResult? = null) {
        // The activity class must be on the classpath; the manifest may name classes that are not
        // compiled.
        val cls = try {
            Class.forName(name).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            throw Failure("$name is not in the build yet")
        }
        // The manifest's launch mode, or 0 (standard) if the lookup fails.
        val mode = runCatching { app.packageManager.getActivityInfo(ComponentName(app, name), 0).launchMode }.getOrDefault(0)
        val flag = { f: Int -> intent.flags and f != 0 }
        // CLEAR_TASK closes the whole stack quietly: no results are delivered and no "back to"
        // line is printed.
        if (flag(Intent.FLAG_ACTIVITY_CLEAR_TASK)) stack.toList().forEach { close(it, quietly = true) }
        // The newest instance of the same class, if any.
        val same = stack.lastOrNull { it.get().javaClass == cls }
        // SINGLE_TOP, or any launch mode other than standard, reuses an existing instance through
        // onNewIntent.
        val reuse = flag(Intent.FLAG_ACTIVITY_SINGLE_TOP) || mode != ActivityInfo.LAUNCH_MULTIPLE
        // CLEAR_TOP, or the singleTask and singleInstance modes, first close everything above an
        // existing instance.
        val clearTop = flag(Intent.FLAG_ACTIVITY_CLEAR_TOP) || mode >= ActivityInfo.LAUNCH_SINGLE_TASK
        // With the stack A, B, C, opening B with CLEAR_TOP and SINGLE_TOP closes C and hands B the
        // intent; with CLEAR_TOP alone in standard mode, C and B both close and a new B goes on A.
        // SINGLE_TOP alone reuses an instance only when it is the top.
        if (same != null && (clearTop || same === stack.last() && reuse)) {
            stack.drop(stack.indexOf(same) + 1).forEach { close(it, quietly = true) }
            if (reuse) return renew(same, intent)
            close(same, quietly = true)
        }
        // The current top, unless it is already stopped, is paused before the new activity is set
        // up and stopped after it, which is the order of lifecycle calls on a phone.
        val below = stack.lastOrNull()?.takeIf { it !in stopped }
        below?.pause()
        // setup takes the new activity through create, start and resume to visible; it is the task
        // root only when the stack was empty.
        val c = Robolectric.buildActivity(cls, intent).also { shadowOf(it.get()).setIsTaskRoot(stack.isEmpty()) }.setup()
        stack += c
        request?.let { requests[c] = it }
        // Only the activity that was paused is marked stopped.
        below?.stop()?.let { stopped += it }
        say("shows ${cls.simpleName}")
    }

    private fun renew(c: ActivityController<out Activity>, intent: Intent) {
        // A stopped activity is restarted, given the intent, then resumed; one that was not
        // stopped only gets onNewIntent.
        if (stopped.remove(c)) c.restart().newIntent(intent).resume() else c.newIntent(intent)
        say("${c.get().javaClass.simpleName} gets the intent (onNewIntent)")
    }

    /** Drops a finished activity; the one below comes back (unless [quietly]) with the result, if it asked for one. */
    private fun close(c: ActivityController<out Activity>, quietly: Boolean = false) {
        // Only the top activity's closing brings the one below back; closing one lower down, or
        // closing quietly, changes no other activity.
        val wasTop = c === stack.lastOrNull()
        stack.remove(c)
        // An activity that is already stopped skips pause and stop before it is destroyed.
        if (!stopped.remove(c)) c.pause().stop()
        c.destroy()
        // The request is removed in every case, so a result is delivered only once.
        val request = requests.remove(c)
        val below = stack.lastOrNull()
        // A quiet close, or closing an activity that was not on top, ends here.
        if (quietly || !wasTop) return
        if (below == null) return say("the app has no activity left")
        // The activity below is restarted, then receives the result, and only then resumes,
        // matching a phone's order of onActivityResult before onResume.
        val restart = stopped.remove(below)
        if (restart) below.restart()
        // Results go back only for startActivityForResult requests, which have a request code of
        // zero or more.
        if (request != null && request.requestCode >= 0) {
            shadowOf(below.get()).receiveResult(request.intent, shadowOf(c.get()).resultCode, shadowOf(c.get()).resultIntent)
        }
        if (restart) below.resume()
        say("back to ${below.get().javaClass.simpleName}")
    }

    private fun deliver(intent: Intent) {
        // Intents delivered from outside start a new task and carry read permission for any URI
        // they hold.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The target is the in-app activity that resolves the intent, else the launcher, else the
        // package's MainActivity; setting the class name makes the intent explicit for open.
        val name = inApp(intent) ?: launcher ?: "${app.packageName}.MainActivity"
        open(intent.setClassName(app, name), name)
    }

    private fun link(arg: String) {
        if (arg.isEmpty()) throw Failure("link URL, or link extras k=v&k2=v2")
        // "link URL" sends a browsable VIEW intent; "link extras a=1&b=x%20y" sends a launcher
        // intent with string extras a = "1" and b = "x y". Only values are URI-decoded, and a pair
        // without "=" gets an empty value.
        val intent = if (!arg.startsWith("extras ")) Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE)
        else Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).apply {
            for (pair in arg.removePrefix("extras ").trim().split('&')) {
                putExtra(pair.substringBefore('='), Uri.decode(pair.substringAfter('=', "")))
            }
        }
        // When the package's MainActivity is on top it just gets onNewIntent; otherwise the intent
        // is delivered and open decides by flags and launch mode.
        val main = stack.lastOrNull()?.takeIf { it.get().javaClass.name == "${app.packageName}.MainActivity" }
        if (main != null) renew(main, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) else deliver(intent)
    }

    /** `nav`: opens a destination of the top screen's navigation graph by its id (screens that no row of the code leads to). */
    private fun nav(arg: String) {
        // The argument is an id resource name; a name that resolves to no id fails.
        val id = app.resources.getIdentifier(arg, "id", app.packageName).takeIf { it != 0 } ?: throw Failure("no id '$arg'")
        // The host is the first NavHostFragment among the top activity's direct fragments; nested
        // hosts are not searched.
        val host = (top as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<androidx.navigation.fragment.NavHostFragment>()?.firstOrNull() ?: throw Failure("no navigation host")
        // navigate takes either a destination id or an action id of the current destination.
        host.navController.navigate(id)
    }

    /** Hands a push payload to the app's messaging service (the manifest's MESSAGING_EVENT service), as FCM does. */
    private fun push(arg: String) {
        // Each pair becomes a string entry of the message, with its value URI-decoded.
        if (arg.isEmpty()) throw Failure("push k=v&k2=v2 (gcm.notification.title=… for the notification's title)")
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // The first service of this package that handles MESSAGING_EVENT.
        val name = app.packageManager.queryIntentServices(event, 0).firstOrNull()?.serviceInfo?.name
            ?: throw Failure("the manifest names no messaging service")
        val payload = Bundle().apply { for (pair in arg.split('&')) putString(pair.substringBefore('='), Uri.decode(pair.substringAfter('=', ""))) }
        // A fresh service instance is created for every push; only create runs, and it is not
        // bound or started.
        val service = Robolectric.buildService(Class.forName(name).asSubclass(FirebaseMessagingService::class.java)).create().get()
        // The first push of a run hands the service a token before any message.
        if (!tokenGiven) service.onNewToken(FirebaseMessaging.getInstance().token.result).also { tokenGiven = true }
        // Robolectric's FLAG_UPDATE_CURRENT adds the new extras to the old ones, where Android replaces them.
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()?.contentIntent?.cancel()
        service.onMessageReceived(RemoteMessage(payload))
        // The reported title is that of the newest notification after the message; if the message
        // posted none, it is an earlier one, and an empty title prints as nothing.
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()
            ?.let { say("notification: " + (it.extras.getCharSequence(Notification.EXTRA_TITLE) ?: "")) }
    }

    /** Taps the newest notification: the system sends its content intent. */
    private fun notification() {
        // Only the newest notification is tapped.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()
            ?: throw Failure("no notification")
        // An auto-cancel notification clears every notification of the app, not just this one.
        if (shown.flags and Notification.FLAG_AUTO_CANCEL != 0) app.getSystemService(NotificationManager::class.java).cancelAll()
        // The pending intent's saved intent is delivered as an activity start, whatever kind of
        // pending intent it is.
        deliver(shadowOf(shown.contentIntent).savedIntent)
        // Cancelled after its intent has been read, so a later push does not merge its extras into
        // this one.
        if (shown.flags and Notification.FLAG_AUTO_CANCEL != 0) shown.contentIntent.cancel() // see push
    }

    // ---- the current window: the top activity's, then its dialogs, bottom sheets and popups ----

    private fun roots(): List<View> {
        // The top activity's window comes first; windows of other activities are left out, and
        // windows with no activity stay. Later entries count as nearer the top: find and type
        // search them reversed, while back and scrollTo use the last one.
        val decor = top?.window?.decorView
        val others = WindowManagerGlobal.getInstance().windowViews.filter { it !== decor && it.visibility == View.VISIBLE }
        return listOfNotNull(decor) + others.filter { owner(it).let { o -> o == null || o === top } }
    }

    /**
     * The newest shown dialog whose window is this root, or null.
     */
    private fun dialogOf(root: View) = ShadowDialog.getShownDialogs().lastOrNull { it.window?.peekDecorView() === root }

    /**
     * An activity's own window is matched first; otherwise the dialog's context, or else the
     * view's context, is unwrapped to its activity.
     */
    private fun owner(root: View): Activity? =
        stack.map { it.get() }.firstOrNull { it.window?.peekDecorView() === root } ?: activityOf(dialogOf(root)?.context ?: root.context)

    /**
     * Follows base contexts through ContextWrapper layers until an Activity or a plain context is
     * reached.
     */
    private tailrec fun activityOf(c: Context?): Activity? =
        if (c is Activity) c else if (c is ContextWrapper) activityOf(c.baseContext) else null

    /**
     * Lists visible views depth first, each parent before its children, and skips invisible or
     * gone subtrees whole. A child is kept when it overlaps the parent's scrolled range; with a
     * 360-pixel parent scrolled to 360, a page spanning 0 to 360 has right 360, which is not past
     * 360, so it is dropped. Zero widths, that is views not laid out, are always kept.
     */
    private fun views(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + if (v is ViewGroup) (0 until v.childCount).map(v::getChildAt)
            // a child scrolled sideways out of its parent (a pager's other pages) is not on screen
            .filter { v.width == 0 || it.width == 0 || (it.right > v.scrollX && it.left < v.scrollX + v.width) }
            .flatMap(::views) else emptyList()

    /**
     * Views with generated ids have no resource entry, so the lookup's failure gives null, the
     * same as no id.
     */
    private fun idName(v: View) = if (v.id == View.NO_ID || v.id == 0) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()
    private fun idName(m: MenuItem) = if (m.itemId == 0) null else runCatching { app.resources.getResourceEntryName(m.itemId) }.getOrNull()
    /**
     * Newlines are escaped so each view stays on one output line; embedded quotes are left as they
     * are.
     */
    private fun q(s: CharSequence) = "\"" + s.toString().replace("\n", "\\n") + "\""

    /**
     * Gives the id name or "-", the class's simple name, then the text or, only when the text is
     * empty, the hint, the description, "disabled", and the checked state of checkable views; a
     * plain button reads like - Button "OK".
     */
    private fun describe(v: View) = buildString {
        append(idName(v) ?: "-").append(' ').append(v.javaClass.name.substringAfterLast('.'))
        if (v is TextView) if (v.text.isNotEmpty()) append(' ').append(q(v.text)) else v.hint?.let { append(" hint=").append(q(it)) }
        v.contentDescription?.let { append(" desc=").append(q(it)) }
        if (!v.isEnabled) append(" disabled")
        if (v is Checkable) append(if (v.isChecked) " checked" else " unchecked")
    }

    /**
     * Prints the top activity, any waiting outside request, then each window's views indented by
     * depth with their Compose semantics nested below, and finally the visible menu items.
     */
    private fun screen() {
        say(top?.let { "activity ${it.javaClass.name}" } ?: "no activity")
        outside?.let { say("waiting for an answer from outside the app: ${waitingFor()}") }
        for (root in roots()) {
            // The window is labelled by its activity, else by its dialog, else by its root view's
            // class.
            say("window " + (top?.takeIf { root === it.window.decorView } ?: dialogOf(root) ?: root).javaClass.simpleName)
            for (v in views(root)) {
                // Counts the view and its View ancestors, so a window root usually has depth 1.
                val depth = generateSequence(v) { it.parent as? View }.count()
                say("  ".repeat(depth) + describe(v))
                // Compose nodes are printed one level deeper than the view that hosts them.
                if (v is ViewRootForTest) semantics(v.semanticsOwner.rootSemanticsNode, depth + 1)
            }
        }
        // Menu items show the id name or "-", the quoted title, and "disabled" when disabled.
        for (item in menuItems()) say("menu ${idName(item) ?: "-"} ${q(item.title ?: "")}" + if (item.isEnabled) "" else " disabled")
    }

    private fun semantics(n: SemanticsNode, depth: Int) {
        // Prints a node only if it has a tag, role, text, editable text, description, toggle state
        // or the disabled flag; the children of a node printed as nothing are still indented one
        // level deeper.
        val c = n.config
        val parts = listOfNotNull(c.getOrNull(SemanticsProperties.TestTag), c.getOrNull(SemanticsProperties.Role)?.toString(),
            c.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.let(::q), c.getOrNull(SemanticsProperties.EditableText)?.let(::q),
            c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "desc=" + q(it) },
            c.getOrNull(SemanticsProperties.ToggleableState)?.toString(), "disabled".takeIf { SemanticsProperties.Disabled in c })
        if (parts.isNotEmpty()) say("  ".repeat(depth) + "compose " + parts.joinToString(" "))
        n.children.forEach { semantics(it, depth + 1) }
    }

    private fun nodes(): List<SemanticsNode> {
        fun tree(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::tree)
        // The roots are reversed so the topmost window's Compose nodes come first; each tree is
        // listed parent first.
        val composeViews = roots().asReversed().flatMap(::views).filterIsInstance<ViewRootForTest>()
        return composeViews.flatMap { tree(it.semanticsOwner.rootSemanticsNode) }
    }

    /**
     * The labels a tap or type key can match exactly: the test tag, each text and each content
     * description.
     */
    private fun labels(n: SemanticsNode) = listOfNotNull(n.config.getOrNull(SemanticsProperties.TestTag)) +
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    // ---- acting on it (topmost window first) ----

    private fun tap(key: String) {
        // "Allow" and "Deny" answer a waiting permission request; at any other time they are
        // looked up like any other key.
        if (isPermission(outside) && key in listOf("Allow", "Deny")) return answerOutside(key == "Allow")
        // Views come before Compose nodes; a key found nowhere else makes the top window's lists
        // scroll through their content.
        val v = find(key) ?: scrollTo(key)
        if (v == null) {
            // The first node matching a label, with the topmost window first; only that node's own
            // disabled flag is checked.
            val n = nodes().firstOrNull { key in labels(it) } ?: throw Failure("nothing called '$key' on screen")
            if (SemanticsProperties.Disabled in n.config) throw Failure("'$key' is disabled")
            // The click action comes from the node itself or its nearest ancestor that has one, as
            // a tap on a child text falls through to the clickable row.
            val click = generateSequence(n) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }
            click?.invoke() ?: throw Failure("'$key' takes no tap")
            return
        }
        // The tap goes to the nearest view, from the found view up, that is clickable, has a click
        // listener or is an item of an AdapterView, else to the found view itself.
        val target = generateSequence(v) { it.parent as? View }
            .firstOrNull { it.isClickable || it.hasOnClickListeners() || it.parent is AdapterView<*> } ?: v
        if (!target.isEnabled) throw Failure("'$key' is disabled")
        // Items of an AdapterView are clicked through performItemClick with their position and id,
        // so the list's item listener runs.
        val list = target.parent as? AdapterView<*>
        // A finger holds the view pressed while it clicks.
        val position = list?.getPositionForView(target)
            ?: return target.run { isPressed = true; performClick(); isPressed = false }
        // Only reached when the target's parent is an AdapterView.
        list.performItemClick(target, position, list.getItemIdAtPosition(position))
    }

    private fun find(key: String): View? {
        val all = roots().asReversed().flatMap(::views)
        // Every window is searched for an id name first, then for an exact text, then for an exact
        // description, so an id in a lower window wins over a text in the top one.
        return all.firstOrNull { idName(it) == key } ?: all.firstOrNull { (it as? TextView)?.text?.toString() == key }
            ?: all.firstOrNull { it.contentDescription?.toString() == key }
    }

    /** As a user swipes: the top window's lists scroll down, half a screen at a time, until [key] shows. */
    private fun scrollTo(key: String): View? {
        // Only RecyclerViews in the topmost window are scrolled, each to its end in turn; lists
        // stay where they stopped when the key never shows.
        for (list in roots().lastOrNull()?.let(::views).orEmpty().filterIsInstance<RecyclerView>()) {
            while (list.canScrollVertically(1)) {
                // Half the list's height a step; 780 pixels tall scrolls 390 at a time.
                list.scrollBy(0, list.height / 2)
                // A frame after each step lets the list bind and lay out the items that came into
                // view.
                frame()
                find(key)?.let { return it }
            }
        }
        return null
    }

    /**
     * Plain EditText fields are matched only by id name; focus moves to the field, its text is
     * replaced, and the cursor goes to the end.
     */
    private fun type(key: String, text: String) {
        val v = roots().asReversed().flatMap(::views).firstOrNull { it is EditText && idName(it) == key } as EditText?
        if (v != null) { v.requestFocus(); v.setText(text); v.setSelection(v.length()); return }
        // Compose fields are matched by tag, text or description, and must accept SetText, which
        // replaces the whole content.
        val n = nodes().firstOrNull { SemanticsActions.SetText in it.config && key in labels(it) }
            ?: throw Failure("no text field '$key' on screen")
        n.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
    }

    @Suppress("DEPRECATION")
    private fun back() {
        // A waiting outside request is cancelled, and a permission request is denied.
        if (outside != null) return answerOutside(allow = false)
        // Back goes to the topmost window: a dialog's own handler, the top activity's, or else a
        // back key down and up dispatched to the window's root, as for a popup.
        val root = roots().lastOrNull() ?: throw Failure("no activity")
        val dialog = dialogOf(root)
        when {
            dialog != null -> dialog.onBackPressed()
            root === top?.window?.decorView -> top!!.onBackPressed()
            else -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { root.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        }
    }

    /** The options menu and the menus of the toolbars on screen. */
    private fun menus(): List<Menu> {
        // Toolbar menus come from both the AppCompat and the framework ActionMenuView.
        val bars = roots().flatMap(::views)
            .mapNotNull { (it as? androidx.appcompat.widget.ActionMenuView)?.menu ?: (it as? android.widget.ActionMenuView)?.menu }
        // distinct drops a menu that shows both in a toolbar and as the options menu.
        return (bars + listOfNotNull(top?.let { shadowOf(it).optionsMenu })).distinct()
    }

    /**
     * Only visible top-level items are listed; the items of a submenu are not.
     */
    private fun menuItems(): List<MenuItem> = menus().flatMap { m -> (0 until m.size()).map(m::getItem).filter { it.isVisible } }

    /**
     * Finds an item by id name or by exact title.
     */
    private fun menu(key: String) {
        val item = menuItems().firstOrNull { idName(it) == key || it.title?.toString() == key }
        // The item is performed through the menu that holds that very item, so the menu's
        // callbacks run as for a tap.
        if (item != null) return menus().first { it.findItem(item.itemId) === item }.performIdentifierAction(item.itemId, 0).let {}
        // Falls back to the top activity's options menu by id, which fails when the id is unknown
        // or the click is not handled.
        val id = app.resources.getIdentifier(key, "id", app.packageName)
        if (id == 0 || !shadowOf(top ?: throw Failure("no activity")).clickMenuItem(id)) throw Failure("no menu item '$key'")
    }

    /**
     * Renders the windows into one screen-sized image and writes it as PNG.
     */
    private fun shot(file: File) {
        val metrics = app.resources.displayMetrics
        val screen = Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
        // The image is the display size, 720 by 1560 pixels at the configured xhdpi 360 by 780 dp.
        val bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Black shows wherever no window draws.
        canvas.drawColor(Color.BLACK)
        for ((i, root) in roots().withIndex()) {
            val params = root.layoutParams as? WindowManager.LayoutParams ?: WindowManager.LayoutParams()
            // A window asking to dim what is behind it gets a black wash first; a dimAmount of 0.6
            // gives alpha 153.
            if (i > 0 && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // Windows after the first are placed by their gravity and x and y offsets within the
            // screen; the first is drawn at the origin.
            val at = Rect().also { Gravity.apply(params.gravity, root.width, root.height, screen, params.x, params.y, it) }
            canvas.save()
            canvas.translate(if (i == 0) 0f else at.left.toFloat(), if (i == 0) 0f else at.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality value has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        say("saved $file")
    }

    /**
     * The platform's JPEG encoder for NV21 camera data, which Robolectric's native graphics lack
     * (YuvImage.compressToJpeg answers false there): the region turned into ARGB (BT.601), then
     * encoded by Bitmap.compress.
     */
    @Implements(YuvImage::class)
    class Jpeg {
        /**
         * The YuvImage this shadow stands for, which holds the data and strides.
         */
        @RealObject
        private lateinit var image: YuvImage

        @Implementation
        fun compressToJpeg(rectangle: Rect, quality: Int, stream: OutputStream): Boolean {
            // Any format other than NV21 answers false, the same as a failed encoding.
            if (image.yuvFormat != ImageFormat.NV21) return false
            val data = image.yuvData
            val stride = image.strides[0]
            // NV21 keeps the full luma plane first, then interleaved V and U bytes, one pair for
            // each 2 by 2 block of pixels.
            val chroma = stride * image.height
            val argb = IntArray(rectangle.width() * rectangle.height())
            for (row in 0 until rectangle.height()) for (col in 0 until rectangle.width()) {
                val y = rectangle.top + row
                val x = rectangle.left + col
                // Bytes are read unsigned; luma is offset by 16 and chroma by 128.
                val luma = (data[y * stride + x].toInt() and 0xFF) - 16
                // With strides of 640, the pixel at x 5 and y 3 reads luma at 3 × 640 + 5 = 1925
                // and its pair at chroma + 1 × 640 + 2 × 2.
                val pair = chroma + y / 2 * image.strides[1] + x / 2 * 2
                val cr = (data[pair].toInt() and 0xFF) - 128
                val cb = (data[pair + 1].toInt() and 0xFF) - 128
                // The fixed-point products are shifted right by 8 with 128 added for rounding,
                // then clamped; luma 235 with neutral chroma gives (298 × 219 + 128) shr 8 = 255,
                // that is white.
                argb[row * rectangle.width() + col] = Color.rgb(
                    ((298 * luma + 409 * cr + 128) shr 8).coerceIn(0, 255),
                    ((298 * luma - 100 * cb - 208 * cr + 128) shr 8).coerceIn(0, 255),
                    ((298 * luma + 516 * cb + 128) shr 8).coerceIn(0, 255)
                )
            }
            // quality goes straight to the bitmap's JPEG encoder, and its answer is returned.
            return Bitmap.createBitmap(argb, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream)
        }
    }

    /**
     * The platform's PDF writer, whose native part Robolectric lacks: a page's canvas draws on a
     * bitmap and keeps each run of text it draws, with its place, size and weight; writeTo writes
     * the pages as a PDF of that text with PDFBox (Helvetica, Latin-1).
     */
    @Implements(PdfDocument::class)
    class PdfWriter {
        /**
         * A page's canvas, drawn on a bitmap of the page's size; the text drawing calls record
         * text instead of painting it.
         */
        private class PageCanvas(val info: PdfDocument.PageInfo) :
            Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)) {
            /**
             * Deferred writes, replayed in draw order into a page's content stream by writeTo.
             */
            val runs = mutableListOf<(org.apache.pdfbox.pdmodel.PDPageContentStream) -> Unit>()

            /**
             * Records one run of text at its place on the page.
             */
            private fun keep(text: CharSequence, x: Float, y: Float, paint: Paint) {
                if (text.isBlank()) return
                // The point goes through the canvas's current matrix, so translations and scales
                // move the text, while its size stays the paint's size.
                val at = floatArrayOf(x, y).also { @Suppress("DEPRECATION") matrix.mapPoints(it) }
                // Bold comes from a bold typeface or fake bold; every other style uses plain
                // Helvetica.
                val font = if (paint.typeface?.isBold == true || paint.isFakeBoldText) PDType1Font.HELVETICA_BOLD else PDType1Font.HELVETICA
                // Characters outside printable ASCII and the Latin-1 upper range become "?", so a
                // run in Cyrillic comes out as question marks.
                val latin = text.map { c -> if (c.code in 32..126 || c.code in 160..255) c else '?' }.joinToString("")
                // PDF's origin is the bottom left, so y is flipped: y 100 on an 842-point page is
                // written at 742.
                runs += { s -> s.beginText(); s.setFont(font, paint.textSize); s.newLineAtOffset(at[0], info.pageHeight - at[1]); s.showText(latin); s.endText() }
            }

            /**
             * None of these overrides calls the superclass, so text reaches only the PDF, while
             * shapes and images reach only the bitmap.
             */
            override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) = keep(String(text, index, count), x, y, paint)
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) = keep(text, x, y, paint)
            override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) = keep(text.substring(start, end), x, y, paint)
            override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) = keep(text.subSequence(start, end), x, y, paint)
            override fun drawTextRun(text: CharArray, index: Int, count: Int, contextIndex: Int, contextCount: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) =
                keep(String(text, index, count), x, y, paint)
            override fun drawTextRun(text: CharSequence, start: Int, end: Int, contextStart: Int, contextEnd: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) =
                keep(text.subSequence(start, end), x, y, paint)
        }

        /**
         * Finished pages in order; a page started but never finished is not written.
         */
        private val pages = mutableListOf<PageCanvas>()

        /**
         * Construction does nothing, leaving the native document out.
         */
        @Implementation
        fun __constructor__() {}

        /**
         * Builds a Page through its hidden constructor by reflection, handing it a PageCanvas for
         * the page info.
         */
        @Implementation
        fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page =
            PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
                .apply { isAccessible = true }.newInstance(PageCanvas(info), info)

        /**
         * The cast requires the page to come from startPage above.
         */
        @Implementation
        fun finishPage(page: PdfDocument.Page) {
            pages += page.canvas as PageCanvas
        }

        /**
         * Each finished page becomes a PDF page of the same size in points, with its text runs
         * replayed; then the whole document goes to out.
         */
        @Implementation
        fun writeTo(out: OutputStream) = org.apache.pdfbox.pdmodel.PDDocument().use { pdf ->
            for (page in pages) {
                val pdPage = org.apache.pdfbox.pdmodel.PDPage(PDRectangle(page.info.pageWidth.toFloat(), page.info.pageHeight.toFloat()))
                pdf.addPage(pdPage)
                org.apache.pdfbox.pdmodel.PDPageContentStream(pdf, pdPage).use { s -> page.runs.forEach { it(s) } }
            }
            pdf.save(out)
        }

        /**
         * Closing does nothing and keeps the pages.
         */
        @Implementation
        fun close() {}
    }

    /** The media metadata a phone reads from a file: its duration, measured by Debian's ffprobe. */
    @Implements(MediaMetadataRetriever::class)
    class Media : ShadowMediaMetadataRetriever() {
        /**
         * Adds a duration for the file before the real call, so reads of METADATA_KEY_DURATION
         * find it.
         */
        @Implementation
        override fun setDataSource(path: String) {
            // If no duration is measured, nothing is added.
            durationMs(path)?.let { addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, it.toString()) }
            super.setDataSource(path)
        }

        companion object {
            /**
             * ffprobe prints the length in seconds, so "12.345678" becomes 12345 ms; a nonzero
             * exit, unparsable output or a failure to start the process gives null.
             */
            fun durationMs(path: String): Int? = runCatching {
                // The output is read to its end before waitFor, and the exit code decides whether
                // the value is kept.
                val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).start()
                (probe.inputStream.bufferedReader().readText().trim().toDouble() * 1000).toInt().takeIf { probe.waitFor() == 0 }
            }.getOrNull()
        }
    }

    /** A phone's media player knows how long a file plays (ffprobe); Robolectric's plays it for that long. */
    @Implements(MediaPlayer::class)
    class Player : ShadowMediaPlayer() {
        /**
         * Registers the file's duration with the player shadow before the real call.
         */
        @Implementation
        override fun setDataSource(path: String) {
            // MediaInfo's second value is the preparation delay, here none.
            Media.durationMs(path)?.let { addMediaInfo(DataSource.toDataSource(path), MediaInfo(it, 0)) }
            super.setDataSource(path)
        }
    }

    /**
     * The phone's BLE scanner in the host's radio: a scan whose filter names the service UUID the glasses stand-in
     * (`glasses.Glasses`) advertises finds it a moment later, as a phone's scan does; a device from such a result
     * connects to the stand-in's GATT service.
     */
    @Implements(BluetoothLeScanner::class)
    class Scanner : ShadowBluetoothLeScanner() {
        /**
         * Finds the glasses on a later main-loop turn, not during the call, as a phone's scan
         * does.
         */
        @Implementation
        override fun startScan(filters: MutableList<ScanFilter>?, settings: ScanSettings?, callback: ScanCallback) {
            // The superclass records the scan as active.
            super.startScan(filters, settings, callback)
            Handler(Looper.getMainLooper()).post {
                val glasses = glasses.Glasses
                // A scan stopped before this turn finds nothing, and so does a scan with no filter
                // naming the advertised service UUID.
                if (activeScans.none { it.scanCallback() === callback } ||
                    filters.orEmpty().none { it.serviceUuid?.uuid == glasses.advertised() }) return@post
                // The device uses the glasses' address and name, and connecting to it adds their
                // GATT service.
                val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(glasses.address)
                shadowOf(device).setName(glasses.name)
                // The connection is reported on a later turn, after the service has been added.
                shadowOf(device).setGattConnectionInterceptor { gatt ->
                    shadowOf(gatt).addDiscoverableService(glasses.service())
                    Handler(Looper.getMainLooper()).post { shadowOf(gatt).notifyConnection(glasses.address) }
                }
                // RSSI is a fixed -50, and the result carries no scan record.
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos()))
            }
        }
    }

    /**
     * A GATT link to the glasses stand-in: services are discovered a moment later, and each written packet goes
     * to the stand-in, whose reply packets come back as indications, one a main-loop turn, as over the air.
     */
    @Implements(BluetoothGatt::class)
    class Gatt : ShadowBluetoothGatt() {
        /**
         * The BluetoothGatt this shadow stands for, passed back in callbacks.
         */
        @RealObject
        private lateinit var gatt: BluetoothGatt
        /**
         * All callbacks arrive through the main looper, one turn after the call that causes them.
         */
        private val main = Handler(Looper.getMainLooper())

        /**
         * Returns true at once and discovers on a later turn, so onServicesDiscovered comes after
         * the call returns.
         */
        @Implementation
        override fun discoverServices(): Boolean {
            main.post { discovered() }
            return true
        }

        /**
         * The superclass's discovery, which runs on a posted turn.
         */
        private fun discovered() = super.discoverServices()

        /**
         * A write on a closed link fails; otherwise the packet goes to the glasses on a later
         * turn.
         */
        @Implementation
        override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
            if (!isConnected) return false
            // The value is copied now because the app may change the characteristic before the
            // posted turn runs.
            val packet = characteristic.value.copyOf()
            main.post {
                // Each reply packet is posted on its own turn and set as the characteristic's
                // value just before its onCharacteristicChanged, so one characteristic object
                // carries every reply in turn.
                glasses.Glasses.receive(packet) { reply ->
                    reply.forEach { main.post { characteristic.value = it; gattCallback?.onCharacteristicChanged(gatt, characteristic) } }
                }
                // The write is confirmed in the same turn, before any posted reply is delivered.
                gattCallback?.onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS)
            }
            return true
        }
    }

    /**
     * The platform's PDF engine behind PdfRenderer, which Robolectric lacks: PDFBox reads the document and
     * draws each page over what the bitmap holds, scaled to fill it (as PdfRenderer does with no clip or
     * transform).
     */
    @Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
    class Pdf {
        /**
         * One document per processor; later calls need create to have run.
         */
        private var document: org.apache.pdfbox.pdmodel.PDDocument? = null

        /**
         * Reads the whole file descriptor into memory.
         */
        @Implementation
        fun create(input: android.os.ParcelFileDescriptor, params: android.graphics.pdf.LoadParams?) {
            val bytes = java.io.FileInputStream(input.fileDescriptor).readBytes()
            document = try {
                // An empty password is used when none is given.
                org.apache.pdfbox.pdmodel.PDDocument.load(bytes, params?.password ?: "")
            } catch (e: org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException) {
                // A wrong or missing password becomes a SecurityException.
                throw SecurityException("password required or incorrect password")
            }
        }

        /**
         * Sizes come from each page's media box in points, cut to whole numbers.
         */
        @Implementation
        fun getNumPages(): Int = document!!.numberOfPages

        @Implementation
        fun getPageWidth(index: Int): Int = document!!.getPage(index).mediaBox.width.toInt()

        @Implementation
        fun getPageHeight(index: Int): Int = document!!.getPage(index).mediaBox.height.toInt()

        /**
         * Pages need no retaining or releasing here.
         */
        @Implementation
        fun retainPage(index: Int) {}

        @Implementation
        fun releasePage(index: Int) {}

        /**
         * Clip, transform, render params and forPrinting are all ignored; the page is scaled to
         * the whole bitmap.
         */
        @Implementation
        fun renderPage(index: Int, bitmap: Bitmap, clip: Rect?, transform: android.graphics.Matrix?,
                       params: android.graphics.pdf.RenderParams?, forPrinting: Boolean) {
            // The page is drawn first into a transparent image of the bitmap's size.
            val page = java.awt.image.BufferedImage(bitmap.width, bitmap.height, java.awt.image.BufferedImage.TYPE_INT_ARGB)
            page.createGraphics().apply {
                background = java.awt.Color(0, 0, 0, 0)
                setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON)
                // The scales stretch the page to the bitmap; a 612-point wide page into a
                // 1224-pixel bitmap has an x scale of 2.
                org.apache.pdfbox.rendering.PDFRenderer(document).renderPageToGraphics(index, this,
                    bitmap.width / getPageWidth(index).toFloat(), bitmap.height / getPageHeight(index).toFloat())
                dispose()
            }
            // The bitmap's current pixels are read so the page is composed over them, as the class
            // comment says.
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val image = java.awt.image.BufferedImage(bitmap.width, bitmap.height, java.awt.image.BufferedImage.TYPE_INT_ARGB)
            image.setRGB(0, 0, bitmap.width, bitmap.height, pixels, 0, bitmap.width)
            // drawImage composes the page's transparent pixels over the bitmap's contents.
            image.createGraphics().apply { drawImage(page, 0, 0, null); dispose() }
            image.getRGB(0, 0, bitmap.width, bitmap.height, pixels, 0, bitmap.width)
            // The composed pixels are written back into the bitmap.
            bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        }

        /**
         * Closes the document; later calls need a new create.
         */
        @Implementation
        fun ensurePdfDestroyed() {
            document?.close()
            document = null
        }
    }

    /** The host's text-to-speech: Robolectric's shadow, which also tells the app that the engine is ready, as a phone does. */
    @Implements(TextToSpeech::class)
    class Tts : ShadowTextToSpeech() {
        /**
         * Reports SUCCESS both as the result and on a later turn to the init listener.
         */
        @Implementation
        override fun initTts(): Int {
            // The listener is called after the constructor returns, so an app can finish setting
            // up first.
            Handler(Looper.getMainLooper()).post { onInitListener?.onInit(TextToSpeech.SUCCESS) }
            return TextToSpeech.SUCCESS
        }

        /** A phone names its installed engine here (none is installed under Robolectric): this shadow is the host's. */
        @Implementation
        fun getDefaultEngine(): String = "org.robolectric.tts"

        /** The engines installed: the host's own. */
        @Implementation
        fun getEngines(): List<TextToSpeech.EngineInfo> =
            listOf(TextToSpeech.EngineInfo().apply { name = "org.robolectric.tts"; label = "Host speech" })

        /**
         * Progress callbacks are posted here with this shadow as their token, so stop can remove
         * them.
         */
        private val main = Handler(Looper.getMainLooper())
        /**
         * The uptime at which queued speech ends, 0 when nothing is queued.
         */
        private var free = 0L

        /** An utterance takes 60 ms a character of the app's clock, as a phone's voice takes about that; QUEUE_ADD waits its turn. */
        @Implementation
        override fun speak(text: CharSequence, queueMode: Int, params: Bundle?, utteranceId: String?): Int {
            // Every text is recorded for the said command, including text a later flush cuts
            // short.
            spoken += text.toString()
            if (queueMode == TextToSpeech.QUEUE_FLUSH) stop()
            // Starts now or when queued speech ends; at an uptime of 1000 with nothing queued,
            // "hello" runs from 1000 to 1300, and a following "ok" with QUEUE_ADD runs from 1300
            // to 1420.
            val start = maxOf(SystemClock.uptimeMillis(), free)
            free = start + 60L * text.length
            if (utteranceId != null) {
                // Without an utterance id, no start or done callbacks are posted.
                main.postAtTime({ utteranceProgressListener?.onStart(utteranceId) }, this, start)
                main.postAtTime({ utteranceProgressListener?.onDone(utteranceId) }, this, free)
            }
            return super.speak(text, queueMode, params, null)
        }

        /** Stopping (or flushing) drops what is still to be said. */
        @Implementation
        override fun stop(): Int {
            // Removes only the callbacks posted with this shadow as their token, and resets the
            // queue's end.
            main.removeCallbacksAndMessages(this)
            free = 0
            return super.stop()
        }

        /**
         * Shared by every instance and synchronized, since it is written by speak and read by the
         * said command.
         */
        companion object { val spoken: MutableList<String> = Collections.synchronizedList(mutableListOf()) }
    }

    /**
     * Holds the device setup used by start, the fixed help and picker lists, and a main entry
     * point.
     */
    companion object {
        /** What a phone has and Robolectric leaves unset: the device's ANDROID_ID (Settings.Secure), 64 bits in hex. */
        @JvmStatic
        fun phone(context: Context) = Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID,
            "%016x".format(UUID.nameUUIDFromBytes(context.packageName.toByteArray()).mostSignificantBits)).let {}

        /**
         * Outside requests with these actions are answered as soon as a pick file is known;
         * CREATE_DOCUMENT waits for pick.
         */
        private val PICKERS = listOf(Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK)
        /**
         * Printed before the error for an unknown command.
         */
        private const val HELP = "commands: screen | shot FILE.png | tap ID-or-TEXT | type ID TEXT | back | menu ID-or-TITLE | wait MS\n" +
            "          camera IMAGE | pick FILE | share FILE | link URL | link extras k=v&k2=v2 | nav ID\n" +
            "          push k=v&k2=v2 | notification | said | quit"

        /**
         * Runs the test through JUnitCore, prints each failure's trace to stderr, and exits with 0
         * on success and 1 otherwise.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(Start::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            // exitProcess ends the JVM with that status even if other threads are still running.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
