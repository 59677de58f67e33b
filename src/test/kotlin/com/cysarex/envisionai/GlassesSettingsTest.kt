/*
 * Tests the glasses settings activity: the links that lead into it, the landing page, the
 * dashboard and its polling, losing and regaining the glasses, the pass offer, and the update and
 * device screens. A test counts as paired when the preferences hold the same key as Glasses, which
 * setUp sets. pair writes the preference and may grant the Bluetooth permissions, and open builds
 * the activity. The top-level helpers, also used by the pass test, find the current navigation
 * destination, collect the Compose semantics nodes inside it, click a node by its text, and let
 * Compose apply state changes before running frames.
 */
package com.cysarex.envisionai

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.glassessettings.GlassesSettingsActivity
import com.cysarex.glassessettings.ui.utils.ConfirmationDialogFragment
import com.google.firebase.auth.FirebaseAuth
import glasses.Glasses
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Start.Scanner::class, Start.Gatt::class])
class GlassesSettingsTest {
    /**
     * The key these tests pair with: setUp gives it to Glasses and pair stores it, while a
     * different key in Glasses leaves the glasses out of reach.
     */
    private val key = "3f1c2a9e-5b7d-4e21-9a0c-6d8e2f4b1a77"
    private lateinit var controller: ActivityController<GlassesSettingsActivity>

    @Before
    fun setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Glasses.key = key
    }

    @After
    fun tearDown() {
        // The push-link test never calls open, so controller may be unset here.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        LocalServer.stop()
        stopKoin()
    }

    /**
     * Without the grant, the activity stops at the Bluetooth permission screen instead of reaching
     * the dashboard.
     */
    private fun pair(granted: Boolean) {
        GlobalContext.get().get<SharedPreferencesHelper>().putString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, key)
        if (granted) shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    }

    /**
     * Each call replaces controller, so tearDown destroys only the activity built last.
     */
    private fun open(): GlassesSettingsActivity {
        controller = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        return controller.get()
    }

    private fun GlassesSettingsActivity.tap(id: Int) {
        screen().requireView().findViewById<android.view.View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun GlassesSettingsActivity.text(id: Int) = screen().requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun pushDestinationsOpenTheGlassesSettings() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("glasses@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
        for ((link, screen) in listOf("envision-app://editFav" to "FavouritesFragment",
            "envision-app://addAlly" to "GlassesLandingFragment", "envision-app://addAlly?uid=uid-ann&name=Ann" to "AllyFragment",
            "envision-app://ssid=Office&apn=com.cysarex.envisionai" to "GlassesLandingFragment")) {
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
            ShadowLooper.idleMainLooper()
            val started = shadowOf(main).nextStartedActivity
            assertEquals(GlassesSettingsActivity::class.java.name, started.component!!.className)
            val glasses = Robolectric.buildActivity(GlassesSettingsActivity::class.java, started).setup().get()
            ShadowLooper.idleMainLooper()
            assertEquals(screen, glasses.screen().javaClass.simpleName)
            if (screen == "AllyFragment") assertEquals(glasses.getString(R.string.ally_request_message, "Ann"),
                glasses.screen().childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().single()
                    .requireView().findViewById<TextView>(R.id.subtitleText).text.toString())
        }
    }

    @Test
    fun landingLinksIntroAndPermissionStep() {
        val activity = open()
        activity.tap(R.id.firstButton)
        // firstButton starts a viewer for the demo-request URL.
        assertEquals(activity.getString(R.string.url_request_a_demo), shadowOf(activity).nextStartedActivity.data.toString())
        activity.tap(R.id.thirdButton)
        // The third button opens an intro dialog in the screen's parent fragment manager; its
        // action button starts the pairing activity, which is compared by class name.
        val intro = activity.screen().parentFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        intro.requireView().findViewById<android.view.View>(R.id.imageActionButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("com.cysarex.glassessettings.ui.pairing.GlassPairingActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)

        // A stored key without permissions makes the second activity open on the permission
        // screen.
        pair(granted = false)
        val paired = open()
        assertEquals("BlePermissionFragment", paired.screen().javaClass.simpleName)
    }

    @Test
    fun dashboardShowsWhatTheGlassesTellAndPolls() {
        // Values set before open are read on the first load, so a battery of 76 shows as 76%.
        Glasses.battery = 76
        pair(granted = true)
        val activity = open()
        assertEquals(activity.getString(R.string.status_connected), activity.text(R.id.statusText))
        assertEquals("76%", activity.text(R.id.batteryText))
        assertEquals(Glasses.currentWifi, activity.text(R.id.wifiNameText))
        assertEquals(Glasses.variant, activity.text(R.id.variantText))
        assertEquals(Glasses.passKey, activity.text(R.id.passKeyText))

        // After the battery changes, ten seconds of looper time must be enough for the dashboard
        // to poll again and show 41%.
        Glasses.battery = 41
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals("41%", activity.text(R.id.batteryText))

        activity.tap(R.id.variantLayout)
        activity.tapText(activity.getString(R.string.BUTTON_LABEL))
        assertEquals("LearnMoreFragment", activity.screen().javaClass.simpleName)
    }

    @Test
    fun glassesOutOfReachShowNotConnected() {
        pair(granted = true)
        // Glasses now holds a key other than the stored one, so the activity stays connecting;
        // after 31 seconds of looper time it shows disconnected.
        Glasses.key = "0b6f4c1e-2d3a-4f5b-8c7d-9e0f1a2b3c4d"
        val activity = open()
        assertEquals(activity.getString(R.string.status_connecting), activity.text(R.id.statusText))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(activity.getString(R.string.status_disconnected), activity.text(R.id.statusText))

        // back in reach: the retry dialog's Reconnect finds them
        Glasses.key = key
        activity.tap(R.id.retryButton)
        val dialog = activity.screen().childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // Both dialog buttons are searched for the one labelled Reconnect, whichever slot it is
        // in; three seconds of looper time then let the connection succeed.
        listOf(R.id.primaryButton, R.id.secondaryButton).map { dialog.requireView().findViewById<TextView>(it) }
            .single { it.text == "Reconnect" }.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(activity.getString(R.string.status_connected), activity.text(R.id.statusText))
    }

    @Test
    fun olderPassIsOfferedAndItsPurchaseStaysUnpaid() {
        // Without the paid flag the purchase must not complete: LocalServer gets exactly one pass
        // request carrying the serial number, and the screen stays on the pass page with the offer
        // still shown.
        LocalServer.start(0)
        Glasses.variant = "Read"
        Glasses.passKey = "2024"
        pair(granted = true)
        val activity = open()
        activity.tap(R.id.passKeyLayout)
        val offer = activity.getString(R.string.passButtonLabel)
        activity.tapText(offer)
        // Twenty rounds of a 100 ms real sleep and a settle give the request time to reach the
        // server and its answer time to be applied.
        for (i in 0 until 20) {
            Thread.sleep(100)
            settle()
        }
        assertEquals(listOf(Glasses.serialNumber), LocalServer.passRequests)
        assertEquals("GlassesPassFragment", activity.screen().javaClass.simpleName)
        assertTrue(activity.nodes().any { it.text() == offer })
    }

    @Test
    fun systemUpdateAndDeviceDetails() {
        pair(granted = true)
        val activity = open()
        // purchaseButton, rowSeven and bottomSection lead to the update screen; two back presses
        // then return to the screen holding rowThree, whose details must show the serial number
        // and version.
        activity.tap(R.id.purchaseButton)
        activity.tap(R.id.rowSeven)
        activity.tap(R.id.bottomSection)
        assertEquals("UpdateAvailableFragment", activity.screen().javaClass.simpleName)
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        activity.tap(R.id.rowThree)
        assertEquals(Glasses.serialNumber, activity.text(R.id.detailFirstText))
        assertEquals(Glasses.version, activity.text(R.id.detailSecondText))
    }
}

/**
 * The fragment that the nav host in fragmentContainer currently shows; the !! throws if there is
 * none yet.
 */
internal fun GlassesSettingsActivity.screen(): Fragment =
    (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!

/** The Compose semantics nodes of the current screen. */
internal fun GlassesSettingsActivity.nodes(): List<SemanticsNode> {
    // Collects a view and all its descendants depth first, parents before children.
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    fun tree(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::tree)
    // Every Compose host view under the screen yields its whole semantics tree, root included,
    // flattened in the same parent-first order.
    return views(screen().requireView()).filterIsInstance<ViewRootForTest>().flatMap { tree(it.semanticsOwner.rootSemanticsNode) }
}

/**
 * A node may carry several text values; they are joined with a comma and a space, and a node with
 * none gives an empty string.
 */
internal fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

/** Hands Compose the state the view models changed and runs the next frames, as a phone's frames do. */
internal fun settle() {
    // State written outside composition is applied first, so the following 100 ms of looper time
    // can recompose and draw it; otherwise a state change may not reach the screen in time.
    Snapshot.sendApplyNotifications()
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** Clicks the Compose node of the current screen whose text is [text]. */
internal fun GlassesSettingsActivity.tapText(text: String) {
    // The first node with exactly this text is used; if nothing matches, first throws.
    val node = nodes().first { it.text() == text }
    // A text often sits inside a clickable parent, so the node and then its ancestors are searched
    // for the nearest click action, which is invoked; if none has one, firstNotNullOf throws.
    generateSequence(node) { it.parent }.firstNotNullOf { it.config.getOrNull(SemanticsActions.OnClick)?.action }()
    ShadowLooper.idleMainLooper()
}
