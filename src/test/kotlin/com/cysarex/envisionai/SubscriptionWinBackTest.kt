/*
 * Builds a user whose trial and extended trial have both ended, and checks that the subscription
 * page offers that user a reduced annual price. The order of steps matters. The user document is
 * written through UserFirestoreRepo's Firestore instance, the test waits for the write, and then
 * the repo's details are loaded. Only after userDetailsResult holds data is MainActivity opened
 * through the checkSubscriptions link, so the user's state is already loaded when the page reads
 * it.
 */
package com.cysarex.envisionai

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The subscription page's offer for a user whose trial is over (a class of its own: the user
 * document it writes stays in the Firestore stand-in that UserFirestoreRepo holds for the JVM).
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionWinBackTest {

    @After
    fun tearDown() = stopKoin()

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun userWhoseExtendedTrialIsOverIsOfferedTheWinBackPlan() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("lapsed@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Worked dates: validTill is one day ago, and the trial started fifteen days ago
        // (yesterday minus 14 days), so both periods lie in the past.
        val yesterday = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))
        val written = UserFirestoreRepo.firestore.collection("users").document(uid).set(
            mapOf(
                "email" to "lapsed@app.example",
                "trial" to mapOf("startTimestamp" to Timestamp(Date(yesterday.time - TimeUnit.DAYS.toMillis(14)))),
                "extendedTrialPeriod" to mapOf("status" to true, "validTill" to Timestamp(yesterday))
            )
        )
        // Waits for the write task to complete, so the following read sees the new document.
        waitUntil { written.isComplete }
        UserFirestoreRepo.getUserDetailsFromFirestore()
        // The load happens asynchronously; the test waits until the result's data is non-null.
        waitUntil { UserFirestoreRepo.userDetailsResult.value?.data != null }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("envision-app://checkSubscriptions"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val rows = main.findViewById<LinearLayout>(R.id.optionsContainer)
        // The page fills the container asynchronously, so the test waits for at least one row
        // before reading any.
        waitUntil { rows.childCount > 0 }

        assertEquals("trial_expired", main.getUserStatusLabel())
        // Index 1 is the annual row, the second of the Monthly, Annual and Lifetime rows. For this
        // user it reads $34.99 instead of the $49.99 shown to an unpaid user.
        val annual = rows.getChildAt(1)
        assertEquals("\$34.99", annual.findViewById<TextView>(R.id.priceText).text.toString())
        val chip = annual.findViewById<TextView>(R.id.discountChip)
        assertEquals(View.VISIBLE, chip.visibility)
        assertEquals(main.getString(R.string.limited_time), chip.text.toString())
    }
}
