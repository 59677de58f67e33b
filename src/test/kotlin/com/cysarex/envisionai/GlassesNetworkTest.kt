/*
 * Tests the glasses' Wi-Fi screens against Glasses' wifiOn, currentWifi, networks and
 * savedNetworks, which setUp resets before each test. Tests open NetworkFragment through
 * purchaseButton and rowFour. From there they pick networks, submit passwords on
 * ConnectToNetworkFragment, switch Wi-Fi off and follow the help rows. tap presses, clicks and
 * releases a view, then gives the main looper 500 ms so delayed work from the click runs before
 * the assertions.
 */
package com.cysarex.envisionai

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.bluetooth_library.Wifi
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.glassessettings.GlassesSettingsActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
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
class GlassesNetworkTest {
    private val key = "3f1c2a9e-5b7d-4e21-9a0c-6d8e2f4b1a77"
    private lateinit var controller: ActivityController<GlassesSettingsActivity>

    @Before
    fun setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Glasses.key = key
        Glasses.wifiOn = true
        Glasses.currentWifi = "Office"
        // Office is the current, saved network. Library's true flag marks the network that joins
        // in the test below without any password.
        Glasses.networks.run { clear(); addAll(listOf(Wifi("Home", false), Wifi("Office", false), Wifi("Library", true))) }
        // Cleared first, so only Office is saved whatever an earlier test left.
        Glasses.savedNetworks.run { clear(); add("Office") }
    }

    @After
    fun tearDown() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        stopKoin()
    }

    /** The glasses' Wi-Fi screen, opened from the dashboard's settings list as a user would. */
    private fun openNetworks(): GlassesSettingsActivity {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("glasses@app.example", "secret-1")
        GlobalContext.get().get<SharedPreferencesHelper>().putString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, key)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        controller = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()
        activity.tap(R.id.purchaseButton)
        activity.tap(R.id.rowFour)
        assertEquals("NetworkFragment", activity.screen().javaClass.simpleName)
        return activity
    }

    private fun <V : View> GlassesSettingsActivity.view(id: Int): V = screen().requireView().findViewById(id)

    private fun GlassesSettingsActivity.tap(id: Int) {
        // The view is marked pressed for the click and released afterwards, as a touch would leave
        // it.
        view<View>(id).run { isPressed = true; performClick(); isPressed = false }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * Returns the wifiName text views of the laid-out rows. Callers click each view's parent, the
     * row itself.
     */
    private fun GlassesSettingsActivity.networks(): List<TextView> = view<RecyclerView>(R.id.mediaItemList).let { l ->
        l.measure(0, 0); l.layout(0, 0, 720, 1560)
        (0 until l.childCount).map { l.getChildAt(it).findViewById(R.id.wifiName) }
    }

    private fun GlassesSettingsActivity.join(password: String) {
        view<EditText>(R.id.inputField).setText(password)
        tap(R.id.submitButton)
    }

    @Test
    fun joinsANetworkWithItsPasswordOnly() {
        val activity = openNetworks()
        assertEquals("Office", activity.view<TextView>(R.id.captionText).text.toString())
        // Picks Home by its shown name, so the test does not depend on the order of the rows.
        val home = activity.networks().single { it.text.toString() == "Home" }
        (home.parent as View).performClick()
        ShadowLooper.idleMainLooper()

        // A wrong password keeps the connect screen open with connection_failed on the input
        // layout, and currentWifi stays Office.
        activity.join("wrong-one")
        assertEquals("ConnectToNetworkFragment", activity.screen().javaClass.simpleName)
        assertEquals(activity.getString(R.string.connection_failed), activity.view<TextInputLayout>(R.id.inputLayout).error)
        assertEquals("Office", Glasses.currentWifi)

        // The right password makes Home current and returns to the list.
        activity.join("home-secret")
        assertEquals("Home", Glasses.currentWifi)
        assertEquals("NetworkFragment", activity.screen().javaClass.simpleName)
        assertEquals("Home", activity.view<TextView>(R.id.captionText).text.toString())
        // With Home current, the list shows Office and Library but not Home, so the connected
        // network is left out of the list.
        assertEquals(listOf("Office", "Library"), activity.networks().map { it.text.toString() })
    }

    @Test
    fun joinsAnOpenNetworkWithoutAPassword() {
        val activity = openNetworks()
        (activity.networks().single { it.text.toString() == "Library" }.parent as View).performClick()
        // Library asks for no password, so one second of looper time is enough for it to become
        // current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Library", Glasses.currentWifi)
        assertEquals("Library", activity.view<TextView>(R.id.captionText).text.toString())
    }

    @Test
    fun turningWifiOffEmptiesTheList() {
        val activity = openNetworks()
        // Switching off sets wifiOn to false and hides both the network list and the third
        // section.
        activity.tap(R.id.enableSwitch)
        assertEquals(false, Glasses.wifiOn)
        assertEquals(View.GONE, activity.view<View>(R.id.mediaItemList).visibility)
        assertEquals(View.GONE, activity.view<View>(R.id.mediaThirdSection).visibility)
    }

    @Test
    fun helpRowLeadsToTheFaqAndContactBackToTheApp() {
        val activity = openNetworks()
        // Help leads to the FAQ. Back returns to help, and its contact row finishes the settings
        // activity.
        activity.tap(R.id.mediaFirstSection)
        assertEquals("HelpFragment", activity.screen().javaClass.simpleName)
        activity.tap(R.id.sectionOne)
        assertEquals("FaqFragment", activity.screen().javaClass.simpleName)
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        activity.tap(R.id.sectionTwo)
        // isFinishing shows the settings activity was closed rather than moved to another screen.
        assertEquals(true, activity.isFinishing)
    }
}
