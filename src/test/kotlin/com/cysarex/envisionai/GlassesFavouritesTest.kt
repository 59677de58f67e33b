/*
 * Tests the favourites screen that edits the glasses' quick menu. menuSelected fills firstList and
 * menuOther fills secondList, and each Item pairs a shown label with a key. Row buttons move items
 * within and between the lists, but Glasses changes only when the edit is saved, either through
 * the back press's confirmation dialog or the toolbar's save action. openFavourites reaches the
 * screen through purchaseButton and rowTwo. It can also stop before the glasses' answer is
 * handled, so a back press can be tested in that state.
 */
package com.cysarex.envisionai

import android.Manifest
import android.os.Looper
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.bluetooth_library.Item
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.glassessettings.GlassesSettingsActivity
import com.cysarex.glassessettings.ui.settings.glasses_fav.FavouritesFragment
import com.cysarex.glassessettings.ui.utils.ConfirmationDialogFragment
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

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Start.Scanner::class, Start.Gatt::class])
class GlassesFavouritesTest {
    private val key = "3f1c2a9e-5b7d-4e21-9a0c-6d8e2f4b1a77"
    private lateinit var controller: ActivityController<GlassesSettingsActivity>

    @Before
    fun setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Glasses.key = key
        // Two selected items and two others. The tests compare keys rather than labels after
        // saving.
        Glasses.menuSelected.run { clear(); addAll(listOf(Item("Instant Text", "ReadInstant"), Item("Scan Text", "ReadDocument"))) }
        Glasses.menuOther.run { clear(); addAll(listOf(Item("Describe Scene", "DescribeScene"), Item("Find People", "FindPeople"))) }
    }

    @After
    fun tearDown() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        stopKoin()
    }

    private fun GlassesSettingsActivity.tap(id: Int) {
        screen().requireView().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Measures and lays out the list so its rows exist, then returns them in display order. names
     * reads each row's text_label.
     */
    private fun GlassesSettingsActivity.rows(id: Int): List<View> =
        screen().requireView().findViewById<RecyclerView>(id).let { l ->
            l.measure(0, 0); l.layout(0, 0, 720, 1560)
            (0 until l.childCount).map { l.getChildAt(it) }
        }

    private fun GlassesSettingsActivity.names(id: Int) = rows(id).map { it.findViewById<TextView>(R.id.text_label).text.toString() }

    /** The glasses' favourites, opened from the dashboard's settings list as a user would. */
    private fun openFavourites(answered: Boolean = true): GlassesSettingsActivity {
        GlobalContext.get().get<SharedPreferencesHelper>().putString(SharedPreferencesHelper.KEY.SHARED_KEY_BLE, key)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        controller = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()
        activity.tap(R.id.purchaseButton)
        if (answered) activity.tap(R.id.rowTwo) else {
            // Runs the app only until the screen is up, before the glasses' answer is handled
            activity.screen().requireView().findViewById<View>(R.id.rowTwo).performClick()
            // Runs one task at a time while the screen is not yet a resumed FavouritesFragment.
            // Once it is, the remaining rounds do nothing. After 100 tasks the helper returns
            // whatever state the screen has reached.
            repeat(100) { if (activity.screen().let { it !is FavouritesFragment || !it.isResumed }) shadowOf(Looper.getMainLooper()).runOneTask() }
        }
        return activity
    }

    @Test
    fun reordersAndSavesTheQuickMenuOnLeaving() {
        val activity = openFavourites()
        assertEquals(listOf("Instant Text", "Scan Text"), activity.names(R.id.firstList))

        // middle_button on row 0 moves "Instant Text" down, giving Scan Text, Instant Text.
        // trailing_button on secondList's row 1, Find People, moves it into firstList at the end.
        activity.rows(R.id.firstList)[0].findViewById<View>(R.id.middle_button).performClick()
        activity.rows(R.id.secondList)[1].findViewById<View>(R.id.trailing_button).performClick()
        ShadowLooper.idleMainLooper()
        // Only the screen has changed here; Glasses is checked after saving.
        assertEquals(listOf("Scan Text", "Instant Text", "Find People"), activity.names(R.id.firstList))

        // Leaving with unsaved changes shows one confirmation dialog whose primary button reads
        // save. Clicking it writes both lists to Glasses and returns to the settings list.
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        val dialog = activity.screen().childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().single()
        val save = dialog.requireView().findViewById<TextView>(R.id.primaryButton)
        assertEquals(activity.getString(R.string.save), save.text.toString())
        save.performClick()
        ShadowLooper.idleMainLooper()
        // Keys follow the new order: ReadDocument, ReadInstant, FindPeople. Only DescribeScene is
        // left in the other list.
        assertEquals(listOf("ReadDocument", "ReadInstant", "FindPeople"), Glasses.menuSelected.map { it.key })
        assertEquals(listOf("DescribeScene"), Glasses.menuOther.map { it.key })
        assertEquals("SettingsListFragment", activity.screen().javaClass.simpleName)
    }

    @Test
    fun toolbarSavesAndItsUpArrowAsksFirst() {
        val activity = openFavourites()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        activity.rows(R.id.firstList)[0].findViewById<View>(R.id.middle_button).performClick()
        // Triggers the save menu item directly. Glasses takes the swapped order with no dialog
        // shown.
        toolbar.menu.performIdentifierAction(R.id.action_save, 0)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("ReadDocument", "ReadInstant"), Glasses.menuSelected.map { it.key })

        // A second swap makes the screen differ from Glasses again. The toolbar's only ImageButton
        // is its up arrow, and clicking it raises exactly one confirmation dialog while the screen
        // stays on favourites.
        activity.rows(R.id.firstList)[0].findViewById<View>(R.id.middle_button).performClick()
        (0 until toolbar.childCount).map(toolbar::getChildAt).filterIsInstance<ImageButton>().single().performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, activity.screen().childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().size)
        assertEquals("FavouritesFragment", activity.screen().javaClass.simpleName)
    }

    @Test
    fun backBeforeTheGlassesAnswerLeaves() {
        // A back press before the glasses have answered goes straight to the settings list.
        val activity = openFavourites(answered = false)
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals("SettingsListFragment", activity.screen().javaClass.simpleName)
    }
}
