/*
 * Drives LoginActivity under Robolectric through the walkthrough, the checks on empty fields and a
 * wrong password, account creation, and the welcome-back dialog. Each test builds the activity
 * with start() and reads the current destination from the NavHostFragment with destination().
 * submit() types into the single input field, which takes the e-mail on the first call and the
 * password on the next. Accounts come from the in-memory FirebaseAuth in stubs, where
 * createUserWithEmailAndPassword also signs the account in at once. The main looper is idled after
 * each click so that the work posted to it has run before the assertions.
 */
package com.cysarex.envisionai

import android.content.Intent
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    /**
     * Clears Koin's global context after every test, so the next test's Application can start Koin
     * again instead of finding one already running.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * setup() takes the activity through create, start and resume, so its views and navigation
     * host exist when this returns.
     */
    private fun start() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun LoginActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination?.id

    /**
     * The same field is used at each step: the first submit after start gives the e-mail and the
     * next gives the password, so callers depend on the order of their calls.
     */
    private fun LoginActivity.submit(text: String) {
        findViewById<TextView>(R.id.inputField).text = text
        findViewById<Button>(R.id.submitButton).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun walkthroughLeadsToWelcomeAndIsThenSkipped() {
        val login = start()
        assertEquals(R.id.loginFragment, login.destination())
        login.onBackPressedDispatcher.onBackPressed()
        login.findViewById<Button>(R.id.walkthrough_button).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.walkthroughFragment, login.destination())
        assertEquals("Describe scenes", login.findViewById<android.view.View>(R.id.viewIdUpperM1)
            .findViewById<TextView>(R.id.viewIdLowerL1).text.toString())

        login.findViewById<Button>(R.id.viewIdLowerB0).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.welcomeFragment, login.destination())
        // With true as the default, this passes only if walkthroughShown is stored as false; the
        // second start() then opens straight on welcomeFragment.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("walkthroughShown", true))
        assertEquals(R.id.welcomeFragment, start().destination())
    }

    @Test
    fun emptyFieldsAndWrongPasswordGetTheirMessages() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@app.example", "secret-1")
        // Creating the account also signs it in, so it is signed out here to begin on the login
        // screen.
        FirebaseAuth.getInstance().signOut()
        val login = start()
        login.submit("")
        assertEquals(login.getString(R.string.must_enter_email), login.findViewById<TextView>(R.id.errorText).text.toString())
        login.submit("reader@app.example")
        login.submit("")
        assertEquals(login.getString(R.string.password_required), login.findViewById<TextView>(R.id.errorText).text.toString())
        login.submit("wrong-password")
        // The stub answers a wrong password with ERROR_WRONG_PASSWORD, and currentUser stays null
        // after the signOut above.
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
        assertEquals(R.id.loginFragment, login.destination())
        assertFalse(ShadowToast.getTextOfLatestToast().isNullOrBlank())
    }

    @Test
    fun newAddressCreatesTheAccountAndItsUserDocumentAndGoesOnToThePhone() {
        val login = start()
        // Set before submitting, so the trial written for the new account carries this ANDROID_ID.
        Settings.Secure.putString(login.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        login.submit("new.reader@app.example")
        login.submit("secret-2")
        assertEquals("new.reader@app.example", FirebaseAuth.getInstance().currentUser?.email)
        assertEquals(login.getString(R.string.success_creating_user), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.enterPhoneNumberFragment, login.destination())
        // The user document the account page reads: the e-mail, and a trial that starts now on this device.
        val user = UserFirestoreRepo.userDetailsResult.value?.data
        assertEquals("new.reader@app.example", user?.email)
        assertEquals("device-1", user?.trial?.deviceId)
        assertNotNull(user?.trial?.startTimestamp)
    }

    @Test
    fun signedInUserWithoutANameIsWelcomedBack() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@app.example", "secret-1")
        val intent = Intent(ApplicationProvider.getApplicationContext(), LoginActivity::class.java)
            .putExtra("dialogType", "loggedInUser")
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The expected text ends at the comma; the FirebaseUser in stubs always gives a null
        // display name.
        assertEquals("Welcome back, ", ShadowToast.getTextOfLatestToast())
    }
}
