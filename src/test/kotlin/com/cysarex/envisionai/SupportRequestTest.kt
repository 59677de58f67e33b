/*
 * Drives LoginActivity's support screens against LocalServer, which records each function call as
 * a name and a data map. The server is started per test and stopped in tearDown. Tests jump to a
 * destination with the NavController, type into fields, click, and then wait on the recorded calls
 * or the latest dialog. The call-back test checks the confirmation text, the exact payload and the
 * success message, then checks that a second request is refused without another call. The feedback
 * test checks that the type chosen on the selection screen reaches the payload.
 */
package com.cysarex.envisionai

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.hbb20.CountryCodePicker
import com.google.firebase.auth.FirebaseAuth
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SupportRequestTest {

    private lateinit var activity: LoginActivity

    @Before
    fun setUp() {
        LocalServer.start(0)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("caller@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
        // The user exists before the activity is built, which is why this account's email appears
        // in the payloads.
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        stopKoin()
        LocalServer.stop()
    }

    /**
     * Looked up on each access, so it always reflects the current fragment state.
     */
    private val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController

    /**
     * Idling after navigate lets the fragment transaction and view creation finish before fields
     * are looked up by id.
     */
    private fun open(destination: Int) {
        navController.navigate(destination)
        ShadowLooper.idleMainLooper()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Each read returns the most recently shown dialog, so the same property follows a dialog that
     * replaces an earlier one. The cast fails if no dialog has been shown yet.
     */
    private val dialog get() = ShadowDialog.getLatestDialog() as AlertDialog
    private val dialogMessage get() = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun click(id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * setText does not idle the looper; the click that follows does.
     */
    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    @Test
    fun callBackRequestReachesTheServerOnceInSixHours() {
        open(R.id.callRequestFragment)
        type(R.id.viewIdUpperY0, "2015550123")
        click(R.id.viewIdLowerA1)
        // The digits 2015550123 come back in international form, +1 201-555-0123, in the
        // confirmation question.
        assertEquals("We will call you at +1 201-555-0123. Is this number correct?", dialogMessage)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { LocalServer.functionCalls.isNotEmpty() }
        // single() fails if more than one call was recorded, so confirming must send exactly one
        // request.
        val (name, data) = LocalServer.functionCalls.single()
        assertEquals("newFeedbackRequest", name)
        val picker = activity.findViewById<CountryCodePicker>(R.id.country_picker)
        // Fixed values: name "NA", empty subStatus and tags, and the formatted number as
        // feedbackMessage. The country is read from the picker view itself.
        assertEquals(
            mapOf(
                "platformType" to "Android", "typeOfFeedback" to "callRequest", "appVersion" to "3.4.5",
                "subStatus" to "", "country" to picker.selectedCountryEnglishName,
                "email" to "caller@app.example", "name" to "NA", "feedbackMessage" to "+1 201-555-0123",
                "tags" to ""
            ),
            data
        )
        // Once the server call completes, the latest dialog shows the success message.
        waitUntil { dialogMessage == activity.getString(R.string.text_call_request_success_message) }

        // A second request right away gets the limit message straight after the click, with no
        // confirmation step. The call count stays at one.
        type(R.id.viewIdUpperY0, "2015550123")
        click(R.id.viewIdLowerA1)
        assertEquals(activity.getString(R.string.call_request_limit), dialogMessage)
        assertEquals(1, LocalServer.functionCalls.size)
    }

    @Test
    fun feedbackIsSentWithItsType() {
        open(R.id.feedbackTypeSelectionFragment)
        // The option behind viewIdUpperX leads to the feedback form with type "Bug Report", as the
        // later assertion checks.
        click(R.id.viewIdUpperX)
        assertEquals(R.id.feedbackFragment, navController.currentDestination?.id)
        type(R.id.inputEditText, "The reader skips the last line.")
        click(R.id.submitButton)

        waitUntil { LocalServer.functionCalls.isNotEmpty() }
        val data = LocalServer.functionCalls.single().second
        assertEquals("Bug Report", data["typeOfFeedback"])
        assertEquals("The reader skips the last line.", data["feedbackMessage"])
        assertEquals("caller@app.example", data["email"])
        // The null check keeps the dialog cast from failing while no dialog has been shown in this
        // test.
        waitUntil { ShadowDialog.getLatestDialog() != null && dialogMessage == activity.getString(R.string.feedbackSent) }
    }
}
