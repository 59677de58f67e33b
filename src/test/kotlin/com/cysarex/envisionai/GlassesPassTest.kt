/*
 * Pays for a glasses pass in the settings activity and checks the success page that follows. The
 * test pairs by putting one key into both Glasses and the preferences, starts LocalServer, and
 * sets the payment sheet to report a paid purchase; tearDown undoes all three and destroys the
 * activity. The Compose screens are driven through the shared helpers screen, nodes, tapText and
 * settle.
 */
package com.cysarex.envisionai

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.glassessettings.GlassesSettingsActivity
import com.cysarex.glassessettings.ui.dashboard.editionpass.PaymentSuccessFragment
import com.stripe.android.paymentsheet.PaymentSheet
import glasses.Glasses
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The glasses pass paid for: its success page. A class of its own, as Compose under Robolectric recomposes only in
 * the first test of a JVM that changes a composition's state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Start.Scanner::class, Start.Gatt::class])
class GlassesPassTest {
    /**
     * Set inside the test so that tearDown can destroy the same activity.
     */
    private lateinit var controller: ActivityController<GlassesSettingsActivity>

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        LocalServer.stop()
        // The paid flag is switched back off, so later tests see an unpaid purchase, as the
        // older-pass settings test expects.
        PaymentSheet.setPaidForTest(false)
        stopKoin()
    }

    @Test
    fun aPaidPassShowsTheSuccessPage() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        LocalServer.start(0)
        PaymentSheet.setPaidForTest(true)
        // A Read variant with pass key 2024 is the setup under which the settings tests expect the
        // pass offer button.
        Glasses.variant = "Read"
        Glasses.passKey = "2024"
        // One key in both Glasses and the preferences makes the settings activity open on the
        // dashboard instead of the landing page.
        val key = "3f1c2a9e-5b7d-4e21-9a0c-6d8e2f4b1a77"
        Glasses.key = key
        GlobalContext.get().get<SharedPreferencesHelper>().putString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, key)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        controller = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup()
        settle()
        val activity = controller.get()
        activity.screen().requireView().findViewById<View>(R.id.passKeyLayout).performClick()
        settle()
        activity.tapText(activity.getString(R.string.passButtonLabel))
        // Polls at most 50 times, sleeping 100 ms of real time between settles, which gives work
        // on other threads up to about five seconds to bring up PaymentSuccessFragment; the loop
        // ends early once that fragment is the current screen, and the assertions run either way.
        for (i in 0 until 50) {
            if (activity.screen() is PaymentSuccessFragment) break
            Thread.sleep(100)
            settle()
        }
        settle()
        // The nodes marked as headings must be exactly the four success headings, in this order.
        val headings = activity.nodes().filter { SemanticsProperties.Heading in it.config }.map { it.text() }
        assertEquals(listOf(R.string.paymentSuccessFirstHeading, R.string.paymentSuccessSecondHeading,
            R.string.paymentSuccessThirdHeading, R.string.paymentSuccessFourthHeading).map(controller.get()::getString), headings)
        assertTrue(activity.nodes().any { it.text() == controller.get().getString(R.string.paymentSuccessClosingParagraph) })
    }
}
