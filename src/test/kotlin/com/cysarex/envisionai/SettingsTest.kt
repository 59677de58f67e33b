/*
 * Tests the settings tab of MainActivity. setUp signs a user in, stores data-sharing consent,
 * builds MainActivity and selects the settings tab in the bottom navigation. open clicks a
 * preference by key on the current PreferenceFragmentCompat and returns the root view of whichever
 * screen the nav host shows next. The tests then check choices saved to the default shared
 * preferences, intents started by MainActivity and the global night mode. tearDown resets night
 * mode to follow-system and stops Koin, because both outlast a single test.
 */
package com.cysarex.envisionai

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.test.core.app.ApplicationProvider
import com.cysarex.common.SharedPreferencesHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Start.Tts::class])
class SettingsTest {

    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("settings@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
        GlobalContext.get().get<SharedPreferencesHelper>().putBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.helpTabSettingsFragment
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        stopKoin()
    }

    /**
     * The screen the nav host is showing. The !! fails if none is set.
     */
    private fun screen(): Fragment =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /** Taps the settings tab's entry [key] and returns the screen it opens. */
    private fun open(key: String): View {
        (screen() as PreferenceFragmentCompat).findPreference<Preference>(key)!!.performClick()
        ShadowLooper.idleMainLooper()
        return screen().requireView()
    }

    /**
     * Returns the whole tree in pre-order, including the root itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Where the settings screens keep their values, keyed by preference key.
     */
    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())

    @Test
    fun colourNamesChoiceIsStored() {
        val page = open("color_list")
        // The second option is selected by default, and choosing the first stores "desc" under
        // color_list.
        assertTrue(page.findViewById<RadioButton>(R.id.secondRadio).isChecked)
        page.findViewById<RadioButton>(R.id.firstRadio).performClick()
        assertEquals("desc", prefs().getString("color_list", null))
    }

    @Test
    fun speechPageListsTheEnginesAndStoresTheChoice() {
        val page = open("tts")
        // single() requires exactly one engine button. Here that is the Robolectric engine, stored
        // as "org.robolectric.tts" once chosen.
        val engine = views(page).filterIsInstance<RadioButton>().single()
        assertTrue(engine.isChecked)
        engine.performClick()
        assertEquals("org.robolectric.tts", prefs().getString(SharedPreferencesHelper.KEY.DEFAULT_TTS_ENGINE.key, null))

        // Tapping the primary label sends the user to the system TTS settings instead of storing
        // anything.
        page.findViewById<TextView>(R.id.primaryLabel).performClick()
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun aboutPageShowsItsLinks() {
        val page = open("about")
        val rows = views(page.findViewById(R.id.container)).filterIsInstance<TextView>().map { it.text.toString() }
        assertEquals(listOf("Terms of use", "Privacy policy", "Open source licences"), rows)
        // The click goes to the text's parent, the row, rather than to the TextView itself.
        views(page.findViewById(R.id.container)).first { (it as? TextView)?.text == "Privacy policy" }
            .let { it.parent as View }.performClick()
        val link = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://app.example/privacy", link.dataString)
    }

    @Test
    fun darkModeSwitchRestartsTheScreenAtNight() {
        (screen() as PreferenceFragmentCompat).findPreference<SwitchPreferenceCompat>("dark_mode")!!.performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(main.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
