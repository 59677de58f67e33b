/*
 * Tests redeeming a code from the account details screen against LocalServer's redeemCodes map. A
 * code is seeded with a null value, and after it is redeemed the map holds the user's uid. The
 * test signs up through UserFirestoreRepo.auth, stores data-sharing consent, builds MainActivity
 * and navigates to account details, where the view viewIdUpperN3 opens the code entry dialog.
 * Every step goes through the dialog property, so it always acts on whichever dialog was shown
 * last.
 */
package com.cysarex.envisionai

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import app.resources2.StringIds
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.firebase.user.UserFirestoreRepo
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RedeemCodeTest {

    @After
    fun tearDown() {
        stopKoin()
        LocalServer.stop()
    }

    /**
     * Re-read on every access, so the property follows each new dialog rather than the first one
     * shown.
     */
    private val dialog get() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun dialogShows(message: String): Boolean {
        ShadowLooper.idleMainLooper()
        // Requiring isShowing keeps an already dismissed dialog with the same message from
        // passing.
        return dialog.isShowing && dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() == message
    }

    /**
     * Stops at the deadline without throwing, then reports the failure through assertTrue with
     * what as the message.
     */
    private fun waitUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(what, done())
    }

    /** Types [code] into the open code entry and redeems it. */
    private fun redeem(code: String) {
        dialog.findViewById<EditText>(R.id.et_code)!!.setText(code)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aCodeIsRedeemedOnceAndUnknownCodesAreRefused() {
        LocalServer.start(0)
        LocalServer.redeemCodes["GLASSES-7731"] = null
        UserFirestoreRepo.auth.createUserWithEmailAndPassword("me@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
        val uid = UserFirestoreRepo.auth.currentUser!!.uid
        GlobalContext.get().get<SharedPreferencesHelper>().putBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.navigate(R.id.accountDetailsFragment)
        ShadowLooper.idleMainLooper()

        main.findViewById<View>(R.id.viewIdUpperN3).performClick()
        ShadowLooper.idleMainLooper()
        // "GLASSES-0000" is not a key in redeemCodes, so the server refuses it.
        redeem("GLASSES-0000")
        val invalid = main.getString(StringIds.invalidCodeMessage)
        waitUntil("an unknown code is refused") { dialogShows(invalid) }
        // "Try again" opens the code entry once more.
        assertEquals(main.getString(StringIds.dialogPositiveButton), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        // The positive button of the refusal dialog reopens the code entry, which redeem then
        // fills in.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        redeem("GLASSES-7731")
        waitUntil("the code is redeemed") { dialogShows(main.getString(StringIds.redeemSuccessMessage)) }
        // The code's entry now holds the signed-in user's uid instead of null.
        assertEquals(uid, LocalServer.redeemCodes["GLASSES-7731"])
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        main.findViewById<View>(R.id.viewIdUpperN3).performClick()
        ShadowLooper.idleMainLooper()
        redeem("GLASSES-7731")
        // A second redeem of the same code gets the already-used message instead of success.
        waitUntil("a used code is refused") { dialogShows(main.getString(StringIds.codeAlreadyUsedMessage)) }
    }
}
