/*
 * Drives the glasses pairing activity end to end under Robolectric, with the Bluetooth scanner and
 * GATT replaced by the Start shadows, and checks what the Glasses object and the app store
 * afterwards. setUp clears the key and Wi-Fi that Glasses holds, grants the Bluetooth permissions
 * and signs a user in, so the pairing can write its activation under that user. tearDown clears
 * the key again and stops Koin. The test taps a single button through the steps, advancing the
 * main looper's clock after each tap, and reads each step's heading from whichever fragment is
 * resumed. Finally it opens the settings activity to check that the stored key finds the glasses.
 */
package com.cysarex.envisionai

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.glassessettings.GlassesSettingsActivity
import com.cysarex.glassessettings.ui.pairing.GlassPairingActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Start.Scanner::class, Start.Gatt::class])
class GlassesPairingTest {
    @Before
    fun setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Each test starts with no key and no Wi-Fi in Glasses, so the key asserted after pairing
        // can only come from this run.
        Glasses.key = null
        Glasses.currentWifi = null
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("glasses@app.example", "secret-1")
        // Idling lets the sign-in task finish, so currentUser is set before the pairing writes to
        // Firestore and before the test reads its uid.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        // The key is cleared for the next test, and stopping Koin drops this test's graph before
        // the next test starts its own.
        Glasses.key = null
        stopKoin()
    }

    /** The step showing: the pager resumes only its current page. */
    private fun GlassPairingActivity.view() = supportFragmentManager.fragments.single { it.isResumed }.requireView()

    /**
     * Clicks a view of the current step, then moves the main looper's clock on by the given number
     * of seconds, so callbacks posted with a delay up to that long run; one second is enough for
     * plain steps, and the three-second taps leave room for the slower ones.
     */
    private fun GlassPairingActivity.tap(id: Int, seconds: Long = 1) {
        view().findViewById<android.view.View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    private fun GlassPairingActivity.heading() = view().findViewById<TextView>(R.id.pairing_heading).text.toString()

    @Test
    fun pairsThroughTheFourStepsAndFindsTheGlassesByTheirKey() {
        val controller = Robolectric.buildActivity(GlassPairingActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(activity.getString(R.string.HeadingAttachFrame), activity.heading())
        activity.tap(R.id.first_pairing_button)
        assertEquals(activity.getString(R.string.pairing_heading_turn_on), activity.heading())
        // Two taps with no heading check between them; the second idles three seconds before the
        // next heading is read.
        activity.tap(R.id.first_pairing_button)
        activity.tap(R.id.first_pairing_button, seconds = 3)
        assertEquals(activity.getString(R.string.HeadingAlmostDone), activity.heading())
        activity.tap(R.id.first_pairing_button, seconds = 3)
        assertEquals(activity.getString(R.string.wifiNetworksHeading), activity.heading())
        activity.tap(R.id.first_pairing_button, seconds = 3)

        // Measuring and laying out the list at 720 by 1200 makes the RecyclerView bind its rows;
        // without a layout childCount stays 0 and the row list would be empty.
        val list = activity.view().findViewById<RecyclerView>(R.id.pairing_recycler).also { it.measure(0, 0); it.layout(0, 0, 720, 1200) }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Every network in Glasses must show, in the same order, so all of them have to fit in
        // those 1200 pixels.
        assertEquals(Glasses.networks.map { it.ssid }, rows.map { it.findViewById<TextView>(R.id.wifiName).text.toString() })
        rows.single { it.findViewById<TextView>(R.id.wifiName).text == "Office" }.performClick()
        ShadowLooper.idleMainLooper()
        // The field is set directly with the password Glasses holds for Office, before the final
        // tap submits it.
        activity.view().findViewById<TextView>(R.id.pairing_password).text = Glasses.networkPasswords["Office"]
        activity.tap(R.id.first_pairing_button, seconds = 3)

        assertEquals(activity.getString(R.string.pairingSuccessful), activity.heading())
        assertEquals("Office", Glasses.currentWifi)
        // The key saved in preferences, read with an empty default, must equal the one Glasses now
        // holds, so pairing set both to the same value.
        val key = GlobalContext.get().get<SharedPreferencesHelper>().getString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, "")
        assertEquals(Glasses.key, key)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // An activation document named by the signed-in user's uid must exist in
        // glasses_activation.
        assertTrue(FirebaseFirestore.getInstance().collection("glasses_activation").document(uid).get().result.exists())

        // Finish closes the pairing and its link; the glasses now advertise only their key, by which the settings find them
        activity.tap(R.id.first_pairing_button, seconds = 3)
        assertTrue(activity.isFinishing)
        // The activity goes through pause, stop and destroy, and the looper is idled, so the
        // link's closing has run before the advertisement is checked.
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
        // The stored key must parse as a UUID, and that UUID is what the glasses advertise.
        assertEquals(java.util.UUID.fromString(key), Glasses.advertised())
        val settings = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup().get()
        // Three seconds of looper time let the settings activity settle before its current screen
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val dashboard = (settings.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        assertEquals("GlassesSettingsFragment", dashboard.javaClass.simpleName)
        // The dashboard shows the battery Glasses reports with a percent sign, e.g. 76 as 76%.
        assertEquals("${Glasses.battery}%", dashboard.requireView().findViewById<TextView>(R.id.batteryText).text.toString())
    }
}
