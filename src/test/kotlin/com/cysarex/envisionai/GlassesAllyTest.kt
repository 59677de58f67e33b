/*
 * Tests the allies screen of the glasses settings: opening it through purchaseButton and rowFive,
 * inviting by email, and removing an ally after a confirmation dialog. The local server answers
 * the ally API. Its allies map tells the test when the first load has reached the server, and
 * later shows that the removal happened on the server too. Because those calls run off the main
 * thread, every wait on the API goes through settle rather than a single looper idle. tearDown
 * winds the activity down before it stops the server and Koin.
 */
package com.cysarex.envisionai

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cysarex.glassessettings.ui.utils.ConfirmationDialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.glassessettings.GlassesSettingsActivity
import com.google.firebase.auth.FirebaseAuth
import glasses.Glasses
import localserver.LocalServer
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Start.Scanner::class, Start.Gatt::class])
class GlassesAllyTest {
    /**
     * The same value is set on Glasses in setUp and stored as the BLE key in preferences by
     * openAllies, so both hold one key.
     */
    private val key = "3f1c2a9e-5b7d-4e21-9a0c-6d8e2f4b1a77"
    private lateinit var controller: ActivityController<GlassesSettingsActivity>

    @Before
    fun setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Glasses.key = key
        LocalServer.start(0)
    }

    @After
    fun tearDown() {
        // controller is set only once a test has opened the screen, so the check avoids touching
        // an uninitialised lateinit. The lifecycle is then wound down to destroy.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        LocalServer.stop()
        stopKoin()
    }

    /** The allies' screen, opened from the dashboard's settings list as a user would. */
    private fun openAllies(): GlassesSettingsActivity {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("glasses@app.example", "secret-1")
        // Stored before the activity is built, so the activity finds the key in preferences when
        // it starts.
        GlobalContext.get().get<SharedPreferencesHelper>().putString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, key)
        // The Bluetooth scan and connect permissions are granted before setup, so the activity
        // starts with both held.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        controller = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()
        // The user's path to the allies screen; the assertion below fails if the row opened a
        // different fragment.
        activity.tap(R.id.purchaseButton)
        activity.tap(R.id.rowFive)
        assertEquals("AllyFragment", activity.screen().javaClass.simpleName)
        return activity
    }

    /**
     * Clicks a view in the current fragment, then idles the main looper so the work that the click
     * posted runs before the caller checks anything.
     */
    private fun GlassesSettingsActivity.tap(id: Int) {
        screen().requireView().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Runs the app until the ally API has answered (its calls run on background threads). */
    private fun settle(done: () -> Boolean) {
        // Gives up silently at the deadline, so a timeout shows up as a failed assertion after it.
        // The final 200 ms of idling runs UI updates posted after the condition became true.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    private fun GlassesSettingsActivity.invite(email: String) {
        // Resets the toasts, so settle waits for this invite's toast and not one left by an
        // earlier invite.
        ShadowToast.reset()
        screen().requireView().findViewById<EditText>(R.id.form_input).setText(email)
        tap(R.id.positive_button)
        settle { ShadowToast.getLatestToast() != null }
    }

    /**
     * Returns empty while the list is hidden. Otherwise the fixed 720 by 1560 measure and layout
     * make the RecyclerView bind its rows, so childCount and the ally email views can be read.
     */
    private fun GlassesSettingsActivity.allies(): List<String> =
        screen().requireView().findViewById<RecyclerView>(R.id.resultsList).let { l ->
            if (l.visibility != View.VISIBLE) return emptyList()
            l.measure(0, 0); l.layout(0, 0, 720, 1560)
            (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.allyEmail).text.toString() }
        }

    @Test
    fun invitesAndRemovesAnAlly() {
        val activity = openAllies()
        // The map gains an entry once the app's first ally request has reached the server. The
        // screen still shows no allies at that point, as the next assertion expects.
        settle { LocalServer.allies.isNotEmpty() }
        assertEquals(emptyList<String>(), activity.allies())
        activity.tap(R.id.listActionButton)

        // Three cases in turn: a blank entry gives must_enter_email, a malformed address gives the
        // server's "Error Occurred", and a valid one gives ally_added.
        activity.invite(" ")
        assertEquals(activity.getString(R.string.must_enter_email), ShadowToast.getTextOfLatestToast())
        activity.invite("not-an-address")
        assertEquals("Error Occurred", ShadowToast.getTextOfLatestToast())
        activity.invite("sam@app.example")
        assertEquals(activity.getString(R.string.ally_added), ShadowToast.getTextOfLatestToast())

        // Back on the list, the wait lasts until the reload shows the new ally.
        activity.onBackPressedDispatcher.onBackPressed()
        settle { activity.allies().isNotEmpty() }
        assertEquals(listOf("sam@app.example"), activity.allies())

        val list = activity.screen().requireView().findViewById<RecyclerView>(R.id.resultsList)
        // The remove icon opens a confirmation dialog. single() fails if there is none or more
        // than one, and the primary button confirms the removal.
        list.getChildAt(0).findViewById<View>(R.id.allyRemove).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.screen().childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().single()
        dialog.requireView().findViewById<TextView>(R.id.primaryButton).performClick()
        settle { activity.allies().isEmpty() }
        assertEquals(emptyList<String>(), activity.allies())
        // The removal is checked on the server as well: all of its ally lists, flattened together,
        // are empty.
        assertEquals(emptyList<Any>(), LocalServer.allies.values.flatten())
    }
}
