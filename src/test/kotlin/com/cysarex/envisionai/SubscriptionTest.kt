/*
 * Opens MainActivity through the checkSubscriptions deep link with a freshly created account, then
 * checks what an unpaid user sees and what status that user keeps. Both tests start from
 * openSubscriptionPage. It waits until the plan rows are built and confirms that navigation
 * reached the subscription destination. plans turns each row into one string so a whole page can
 * be compared in one assertion. The second test also clicks the first plan and follows the
 * payment-issue dialog to the subscriptions link, then checks that the status values are
 * unchanged.
 */
package com.cysarex.envisionai

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {

    @Before
    fun signIn() {
        // The account is created and signed in before any activity is built. Idling the main
        // looper lets callbacks posted by that call run before the test continues.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("buyer@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Polls the condition and idles the main looper between checks, so work posted back to the
     * main thread can run. The sleep gives background threads time to finish. The loop gives up
     * with "timed out" after 30 seconds.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** MainActivity opened by the link, once the page shows its plans. */
    private fun openSubscriptionPage(): MainActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("envision-app://checkSubscriptions"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitUntil { main.findViewById<LinearLayout>(R.id.optionsContainer)?.childCount ?: 0 > 0 }
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Checks that the link routed to the subscription destination, not merely that some screen
        // built the options container.
        assertEquals(R.id.subscriptionFragment, host.navController.currentDestination?.id)
        return main
    }

    /** Each plan row: title, price, and the promotion chip's text when it shows. */
    private fun plans(main: MainActivity): List<String> {
        val rows = main.findViewById<LinearLayout>(R.id.optionsContainer)
        // Each row gives its title and price, plus the chip text only while the chip is visible.
        // Otherwise takeIf yields null and listOfNotNull drops it, so a row with a hidden chip
        // reads like "Annual $49.99".
        return (0 until rows.childCount).map { i ->
            val row = rows.getChildAt(i)
            val chip = row.findViewById<TextView>(R.id.discountChip)
            listOfNotNull(
                row.findViewById<TextView>(R.id.titleText).text,
                row.findViewById<TextView>(R.id.priceText).text,
                chip.text.takeIf { chip.visibility == View.VISIBLE }
            ).joinToString(" ")
        }
    }

    @Test
    fun checkSubscriptionsLinkShowsTheStandardPlansToAnUnpaidUser() {
        val main = openSubscriptionPage()

        // Exactly three rows in this order, and none of them shows a promotion chip.
        assertEquals(listOf("Monthly \$4.99", "Annual \$49.99", "Lifetime \$149.99"), plans(main))
        assertEquals("trial", main.getUserStatusLabel())
        assertEquals("", main.planStatus)
        assertFalse(main.isPlayBillingVerified())
    }

    @Test
    fun choosingAPlanShowsThePaymentIssueAndLeavesTheUserUnpaid() {
        val main = openSubscriptionPage()
        val rows = main.findViewById<LinearLayout>(R.id.optionsContainer)

        rows.getChildAt(0).performClick()
        // The dialog can appear after asynchronous work, so the test waits for it. The nullable
        // cast covers the time before any dialog exists.
        waitUntil { (ShadowDialog.getLatestDialog() as AlertDialog?)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            main.getString(R.string.payment_issue_dialog_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        // The positive button should start an activity whose data is mysubscriptions_url.
        // nextStartedActivity reads the intent that Robolectric recorded.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Uri.parse(main.getString(R.string.mysubscriptions_url)), shadowOf(main).nextStartedActivity.data)

        // After the whole flow the user is still on trial with an empty plan status, so choosing a
        // plan granted nothing.
        assertEquals("trial", main.getUserStatusLabel())
        assertEquals("", main.planStatus)
    }
}
