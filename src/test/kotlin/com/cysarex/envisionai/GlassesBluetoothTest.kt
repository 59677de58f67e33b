/*
 * Tests the glasses' Bluetooth screen against the state kept in Glasses: bonded devices fill
 * primaryList, nearby ones fill secondaryList, and bluetoothConnected records a connection. setUp
 * resets that state so each test starts with one bonded headphone and one nearby speaker. Tests
 * reach the screen through purchaseButton and rowOne, click rows, then read back both the screen
 * and Glasses. Clearing bluetoothNearby after the screen is open makes a connect attempt fail,
 * which the last two tests use to reach the pairing error dialog, once as shown and once after the
 * activity is recreated.
 */
package com.cysarex.envisionai

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.bluetooth_library.EnvisionBluetoothDevice
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.glassessettings.GlassesSettingsActivity
import glasses.Glasses
import org.junit.After
import org.junit.Assert.assertEquals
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
class GlassesBluetoothTest {
    /**
     * The same value is set on Glasses and stored in preferences, so both hold one key.
     */
    private val key = "3f1c2a9e-5b7d-4e21-9a0c-6d8e2f4b1a77"
    /**
     * The assertions compare these instances with Glasses' lists and its connected device.
     */
    private val headphones = EnvisionBluetoothDevice("Headphones", "0C:11:22:33:44:55")
    private val speaker = EnvisionBluetoothDevice("Speaker", "0C:66:77:88:99:AA")
    private lateinit var controller: ActivityController<GlassesSettingsActivity>

    @Before
    fun setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Glasses.key = key
        // Starts with no device connected, so the connect test can see bluetoothConnected change.
        Glasses.bluetoothConnected = null
        // The lists are cleared before they are filled, so devices added by an earlier test do not
        // remain.
        Glasses.bluetoothBonded.run { clear(); add(headphones) }
        Glasses.bluetoothNearby.run { clear(); add(speaker) }
    }

    @After
    fun tearDown() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        stopKoin()
    }

    /** The glasses' Bluetooth screen, opened from the dashboard's settings list as a user would. */
    private fun openBluetooth(): GlassesSettingsActivity {
        GlobalContext.get().get<SharedPreferencesHelper>().putString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, key)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        controller = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()
        activity.tap(R.id.purchaseButton)
        activity.tap(R.id.rowOne)
        assertEquals("BluetoothFragment", activity.screen().javaClass.simpleName)
        return activity
    }

    private fun GlassesSettingsActivity.tap(id: Int) {
        screen().requireView().findViewById<android.view.View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Measures and lays out again on every call, so rows read after a change reflect the adapter's
     * current items.
     */
    private fun GlassesSettingsActivity.list(id: Int): RecyclerView =
        screen().requireView().findViewById<RecyclerView>(id).also { it.measure(0, 0); it.layout(0, 0, 720, 1560) }

    /**
     * Reads each bound row's tvName in order.
     */
    private fun GlassesSettingsActivity.names(id: Int): List<String> = list(id).let { l ->
        (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }
    }

    @Test
    fun listsConnectsForgetsTheGlassesDevices() {
        val activity = openBluetooth()
        assertEquals(listOf("Headphones"), activity.names(R.id.primaryList))
        assertEquals(listOf("Speaker"), activity.names(R.id.secondaryList))

        // Clicking the nearby speaker connects it. After one idle, Glasses reports it as
        // connected.
        activity.list(R.id.secondaryList).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(speaker, Glasses.bluetoothConnected)
        // Two seconds of looper time let the loading dialog close. After that the heading shows
        // the speaker, and the bonded list still shows the headphones.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(null, activity.screen().childFragmentManager.findFragmentByTag("LoadingDialogFragment"))
        assertEquals("Speaker", activity.screen().requireView().findViewById<TextView>(R.id.headingSubtitleText).text.toString())
        assertEquals(listOf("Headphones"), activity.names(R.id.primaryList))

        // The info icon opens the device's detail screen, named in labelText. Tapping
        // contentLayout forgets the device and returns to the list.
        activity.list(R.id.primaryList).getChildAt(0).findViewById<android.view.View>(R.id.ivInfo).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Headphones", activity.screen().requireView().findViewById<TextView>(R.id.labelText).text.toString())
        activity.tap(R.id.contentLayout)
        // The headphones are gone and the speaker stays bonded, so the earlier connect also bonded
        // the speaker.
        assertEquals(listOf(speaker), Glasses.bluetoothBonded)
        assertEquals("BluetoothFragment", activity.screen().javaClass.simpleName)
    }

    @Test
    fun twoDevicesAreForgottenOneAfterTheOther() {
        // Bonds the speaker too, so the list starts with two bonded devices.
        Glasses.bluetoothBonded.add(speaker)
        val activity = openBluetooth()
        // Each round forgets whatever row 0 is at that moment, because the list is read again
        // after the previous removal. After two rounds nothing is left bonded.
        repeat(2) {
            activity.list(R.id.primaryList).getChildAt(0).findViewById<android.view.View>(R.id.ivInfo).performClick()
            ShadowLooper.idleMainLooper()
            activity.tap(R.id.contentLayout)
            assertEquals("BluetoothFragment", activity.screen().javaClass.simpleName)
        }
        assertEquals(emptyList<EnvisionBluetoothDevice>(), Glasses.bluetoothBonded)
    }

    @Test
    fun aDeviceTheGlassesCannotReachIsAPairingError() {
        val activity = openBluetooth()
        // Cleared after opening, so the speaker row is still shown but the connect attempt cannot
        // reach it.
        Glasses.bluetoothNearby.clear()
        activity.list(R.id.secondaryList).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // Exactly one dialog is expected, and no device may be connected.
        val dialog = activity.screen().childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertEquals(null, Glasses.bluetoothConnected)
        assertEquals(true, dialog.isVisible)
    }

    @Test
    fun thePairingErrorKeepsItsTextWhenTheScreenTurns() {
        openBluetooth()
        Glasses.bluetoothNearby.clear()
        controller.get().list(R.id.secondaryList).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // recreate builds a new activity, so the dialog is looked up again from the new screen.
        // Its title must still be error_title, which shows the text survives recreation.
        val activity = controller.recreate().get()
        ShadowLooper.idleMainLooper()
        val dialog = activity.screen().childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertEquals(activity.getString(R.string.error_title), dialog.requireView().findViewById<TextView>(R.id.imageTitleText).text.toString())
    }
}
