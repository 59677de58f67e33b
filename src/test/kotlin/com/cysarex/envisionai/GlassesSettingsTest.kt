package com.cysarex.envisionai

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.glassessettings.GlassesSettingsActivity
import com.google.firebase.auth.FirebaseAuth
import glasses.Glasses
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
    private val key = "3f1c2a9e-5b7d-4e21-9a0c-6d8e2f4b1a77"
    private lateinit var controller: ActivityController<GlassesSettingsActivity>

    @Before
    fun setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Glasses.key = key
    }

    @After
    fun tearDown() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        stopKoin()
    }

    private fun pair(granted: Boolean) {
        GlobalContext.get().get<SharedPreferencesHelper>().putString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, key)
        if (granted) shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    }

    private fun open(): GlassesSettingsActivity {
        controller = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        return controller.get()
    }

    private fun GlassesSettingsActivity.screen(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun GlassesSettingsActivity.tap(id: Int) {
        screen().requireView().findViewById<android.view.View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun GlassesSettingsActivity.text(id: Int) = screen().requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun pushDestinationsOpenTheGlassesSettings() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("glasses@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
        for (link in listOf("envision-app://editFav", "envision-app://ssid=Office&apn=com.cysarex.envisionai")) {
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
            ShadowLooper.idleMainLooper()
            assertEquals(GlassesSettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun landingLinksIntroAndPermissionStep() {
        val activity = open()
        activity.tap(R.id.firstButton)
        assertEquals(activity.getString(R.string.url_request_a_demo), shadowOf(activity).nextStartedActivity.data.toString())
        activity.tap(R.id.thirdButton)
        val intro = activity.screen().parentFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        intro.requireView().findViewById<android.view.View>(R.id.imageActionButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("com.cysarex.glassessettings.ui.pairing.GlassPairingActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)

        pair(granted = false)
        val paired = open()
        assertEquals("BlePermissionFragment", paired.screen().javaClass.simpleName)
    }

    @Test
    fun dashboardShowsWhatTheGlassesTellAndPolls() {
        pair(granted = true)
        val activity = open()
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.status_connected), activity.text(R.id.statusText))
        assertEquals("76%", activity.text(R.id.batteryText))
        assertEquals("Home Wi-Fi", activity.text(R.id.wifiNameText))
        assertEquals("Professional", activity.text(R.id.variantText))
        assertEquals("2025", activity.text(R.id.passKeyText))

        Glasses.battery = 41
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals("41%", activity.text(R.id.batteryText))

        activity.tap(R.id.variantLayout)
        assertEquals("GlassesEditionsFragment", activity.screen().javaClass.simpleName)
    }

    @Test
    fun systemUpdateAndDeviceDetails() {
        pair(granted = true)
        val activity = open()
        activity.tap(R.id.purchaseButton)
        activity.tap(R.id.rowSeven)
        activity.tap(R.id.bottomSection)
        assertEquals("UpdateAvailableFragment", activity.screen().javaClass.simpleName)
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        activity.tap(R.id.rowThree)
        assertEquals(Glasses.serialNumber, activity.text(R.id.detailFirstText))
        assertTrue(activity.text(R.id.detailThirdText) == Glasses.version)
    }
}
