/*
 * Checks the account page under Robolectric. A created user with a Firestore document reaches it
 * through the Settings tab's "account" preference, and the page must show the e-mail, the name and
 * the trial start date. The test then taps password reset, checking that one reset mail goes to
 * the user's address and that a dialog confirms it. Finally it taps sign out, which must start the
 * login activity, finish the main one and clear the signed-in user.
 */
package com.cysarex.envisionai

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.media.formatDate
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AccountDetailsTest {

    /**
     * Stops Koin so the next test's app starts it again.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Idles the main looper every 20 ms until done holds or 30 seconds pass; on a timeout, the
     * final assert fails with the what message.
     */
    private fun waitUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(what, done())
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Reads the message of the newest dialog. It throws if that dialog is not an AlertDialog or
     * has no message view.
     */
    private val dialogMessage
        get() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun accountPageShowsTheUserAndSignOutLeadsToLogin() {
        // A signed-in user whose document the backend holds.
        UserFirestoreRepo.auth.createUserWithEmailAndPassword("me@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
        UserFirestoreRepo.firestore.collection("users").document(UserFirestoreRepo.auth.currentUser!!.uid)
            .set(mapOf("email" to "me@app.example", "name" to "Ada"))
        GlobalContext.get().get<SharedPreferencesHelper>().putBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Settings tab, then its "Account" entry.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.helpTabSettingsFragment
        ShadowLooper.idleMainLooper()
        // The host's primary navigation fragment is the Settings preference screen the tab just
        // opened.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        (host.childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat)
            .findPreference<Preference>("account")!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.accountDetailsFragment, host.navController.currentDestination?.id)

        waitUntil("the e-mail is shown") { main.text(R.id.viewIdLowerZ3) == "me@app.example" }
        assertEquals("Ada", main.text(R.id.viewIdUpperJ3))
        // The trial starts when the user document is first read (a server timestamp).
        waitUntil("the trial start is shown") { main.text(R.id.viewIdUpperE3) == "Trial started on ${Date().formatDate()}" }

        // Tapping this view asks for a password reset mail.
        main.tap(R.id.viewIdUpperP3)
        // The list of sent reset mails must hold exactly one entry, the user's address.
        assertEquals(listOf("me@app.example"), UserFirestoreRepo.auth.sentPasswordResetEmails)
        waitUntil("the reset e-mail is confirmed") { dialogMessage == main.getString(R.string.voiceOver_resetPasswordMessage) }

        // Tapping this view signs out.
        main.tap(R.id.viewIdUpperI3)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(main.isFinishing)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
