package com.cysarex.envisionai

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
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
import java.time.Duration

/**
 * The glasses pass paid for: its success page. A class of its own, as Compose under Robolectric recomposes only in
 * the first test of a JVM that changes a composition's state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Start.Scanner::class, Start.Gatt::class])
class GlassesPassTest {
    private lateinit var controller: ActivityController<GlassesSettingsActivity>

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        LocalServer.stop()
        PaymentSheet.setPaidForTest(false)
        stopKoin()
    }

    private fun screen(): Fragment =
        (controller.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun nodes(): List<SemanticsNode> {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun tree(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::tree)
        return views(screen().requireView()).filterIsInstance<ViewRootForTest>().flatMap { tree(it.semanticsOwner.rootSemanticsNode) }
    }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    /** Hands Compose the state the view models changed and runs the next frames, as a phone's frames do. */
    private fun settle() {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun aPaidPassShowsTheSuccessPage() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        LocalServer.start(0)
        PaymentSheet.setPaidForTest(true)
        Glasses.variant = "Read"
        Glasses.passKey = "2024"
        val key = "3f1c2a9e-5b7d-4e21-9a0c-6d8e2f4b1a77"
        Glasses.key = key
        GlobalContext.get().get<SharedPreferencesHelper>().putString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, key)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        controller = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup()
        settle()
        screen().requireView().findViewById<View>(R.id.passKeyLayout).performClick()
        settle()
        val buy = nodes().first { it.text() == controller.get().getString(R.string.passButtonLabel) }
        generateSequence(buy) { it.parent }.firstNotNullOf { it.config.getOrNull(SemanticsActions.OnClick)?.action }()
        for (i in 0 until 50) {
            if (screen() is PaymentSuccessFragment) break
            Thread.sleep(100)
            settle()
        }
        settle()
        val headings = nodes().filter { SemanticsProperties.Heading in it.config }.map { it.text() }
        assertEquals(listOf(R.string.paymentSuccessFirstHeading, R.string.paymentSuccessSecondHeading,
            R.string.paymentSuccessThirdHeading, R.string.paymentSuccessFourthHeading).map(controller.get()::getString), headings)
        assertTrue(nodes().any { it.text() == controller.get().getString(R.string.paymentSuccessClosingParagraph) })
    }
}
