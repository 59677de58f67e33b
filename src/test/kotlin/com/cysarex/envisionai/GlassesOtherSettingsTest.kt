/*
 * open moves the NavHostFragment in fragmentContainer straight to a destination id and returns the
 * host's primary navigation fragment, so each step acts on the screen just shown. One activity
 * visits the language, sound, instant-text, colour-detection, teach-faces and object-list
 * destinations in turn. The test checks toolbar titles, seek-bar readouts and the object list's
 * favourites order.
 */
package com.cysarex.envisionai

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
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

/**
 * The language, sound, instant-text, colour-detection and teach-faces screens send nothing to the glasses and store nothing (their
 * listeners are empty); no action of the code leads to them, so the test opens their destinations.
 * Each shows its choices and keeps the one made while it is open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Start.Scanner::class, Start.Gatt::class])
class GlassesOtherSettingsTest {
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

    private fun GlassesSettingsActivity.open(destination: Int): Fragment {
        val host = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        host.navController.navigate(destination)
        ShadowLooper.idleMainLooper()
        // NavHostFragment makes the current destination its primary navigation fragment. The !!
        // fails if no destination was shown.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    @Test
    fun otherSettingsScreensKeepTheChoiceMade() {
        GlobalContext.get().get<SharedPreferencesHelper>().putString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, key)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        controller = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()

        activity.open(R.id.languageFragment)
        assertEquals("Language", activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())

        val sound = activity.open(R.id.soundFragment).requireView()
        // Setting progress in code updates both readouts: 70 in settingsFooterText and 40 in
        // extraText.
        sound.findViewById<SeekBar>(R.id.firstSeekBar).progress = 70
        sound.findViewById<SeekBar>(R.id.secondSeekBar).progress = 40
        assertEquals("70", sound.findViewById<TextView>(R.id.settingsFooterText).text.toString())
        assertEquals("40", sound.findViewById<TextView>(R.id.extraText).text.toString())

        // These two are only opened; the test passes as long as navigating to them raises no
        // error.
        activity.open(R.id.instantTextFragment)
        activity.open(R.id.colorDetectionFragment)

        val faces = activity.open(R.id.teachFacesFragment)
        // Clicking the header keeps the screen on teach faces. It is checked through
        // fragmentContainer again, not through the fragment that open returned.
        faces.requireView().findViewById<View>(R.id.listHeaderSection).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("TeachFacesFragment", activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
            .childFragmentManager.primaryNavigationFragment!!.javaClass.simpleName)
        assertEquals("Teach faces", activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())

        val objects = activity.open(R.id.objListFragment).requireView()
        val list = objects.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.pagedItemList)
        // Each row is either an item with itemTitle or a header with headerTitle. The elvis takes
        // the header title when a row has no item title.
        fun names(): List<String> {
            // A 4000-pixel height binds more rows than the 1560 used elsewhere, so lower entries
            // such as laptop are laid out.
            list.measure(0, 0); list.layout(0, 0, 720, 4000)
            return (0 until list.childCount).map { i ->
                list.getChildAt(i).let { (it.findViewById<TextView>(R.id.itemTitle) ?: it.findViewById(R.id.headerTitle)).text.toString() }
            }
        }
        // Favourites header, the favourites bottle and cup, then the All Objects header.
        assertEquals(listOf("Favourites", "bottle", "cup", "All Objects"), names().take(4))
        // Tapping laptop's favourite icon puts it first under Favourites: Favourites, laptop,
        // bottle, cup, All Objects.
        list.getChildAt(names().indexOf("laptop")).findViewById<View>(R.id.favIcon).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Favourites", "laptop", "bottle", "cup", "All Objects"), names().take(5))
    }
}
