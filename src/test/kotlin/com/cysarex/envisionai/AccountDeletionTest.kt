/*
 * Drives account deletion from start to finish under Robolectric against the local server. A user
 * is created and given a Firestore document, then the account details screen is opened and the
 * delete flow is walked through. A lower-case confirmation word is refused and sends no deletion
 * request. The exact word "DELETE" sends one request with the chosen reason, removes the account
 * and the document, and signs the device out. The last button then opens the login activity.
 */
package com.cysarex.envisionai

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.google.android.material.textfield.TextInputLayout
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AccountDeletionTest {

    /**
     * Koin and the local server are stopped after each test, so the next test can start them
     * again.
     */
    @After
    fun tearDown() {
        stopKoin()
        LocalServer.stop()
    }

    /**
     * Clicks a view, then runs the main looper so click handlers and navigation finish before the
     * next assertion.
     */
    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun deletingTheAccountRemovesTheUser() {
        LocalServer.start(0)
        val auth = UserFirestoreRepo.auth
        auth.createUserWithEmailAndPassword("me@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
        val uid = auth.currentUser!!.uid
        val userDocument = UserFirestoreRepo.firestore.collection("users").document(uid)
        userDocument.set(mapOf("email" to "me@app.example"))
        GlobalContext.get().get<SharedPreferencesHelper>().putBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        navController.navigate(R.id.accountDetailsFragment)
        ShadowLooper.idleMainLooper()

        main.tap(R.id.viewIdLowerC0) // Delete account
        main.tap(R.id.viewIdLowerB0) // Close my account
        // Picks the second reason option; the deletion request later records it as "Too costly".
        main.findViewById<RadioButton>(R.id.optionTwo).performClick()
        main.tap(R.id.submitButton)
        assertEquals(R.id.typeDeleteFragment, navController.currentDestination?.id)
        assertEquals("Type DELETE to delete your account.", main.findViewById<TextView>(R.id.viewIdLowerS3).text.toString())

        main.findViewById<TextView>(R.id.viewIdLowerV1).text = "delete"
        main.tap(R.id.viewIdLowerC0)
        assertEquals(main.getString(R.string.delete_confirmation_mismatch), main.findViewById<TextInputLayout>(R.id.viewIdLowerM3).error)
        assertTrue(LocalServer.accountDeletions.isEmpty())

        main.findViewById<TextView>(R.id.viewIdLowerV1).text = "DELETE"
        main.tap(R.id.viewIdLowerC0)
        // The deletion completes asynchronously, so the loop idles the looper every 20 ms for up
        // to 30 seconds. A timeout shows up in the next assertion as the wrong destination.
        val deadline = System.currentTimeMillis() + 30_000
        while (navController.currentDestination?.id != R.id.accountDeletedFragment && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(R.id.accountDeletedFragment, navController.currentDestination?.id)
        assertEquals(mapOf("userId" to uid, "platform" to "android", "reason" to "Too costly"), LocalServer.accountDeletions.single())
        // The account and its document are gone, and the device is signed out.
        assertNull(auth.currentUser)
        // Signing in with the old credentials must fail, which shows the account itself is gone
        // and was not just signed out.
        assertFalse(auth.signInWithEmailAndPassword("me@app.example", "secret-1").isSuccessful)
        assertFalse(userDocument.get().result.exists())

        main.tap(R.id.viewIdLowerM0) // Back to sign in
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(main.isFinishing)
    }
}
