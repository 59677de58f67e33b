/*
 * Tests the home screen of MainActivity with a signed-in user: reordering features and keeping the
 * order across a restart, moving a feature to the more list and back, the More toggle, feature
 * info sheets, the reading language, and the data-sharing consent. The empty Compose rule starts
 * no activity of its own; each test builds MainActivity with Robolectric, and the rule finds its
 * Compose content. Room and Firestore work finishes off the main thread, so waitUntil alternates
 * main looper idling with short real sleeps until a condition holds. Dialogs and sheets are looked
 * up by tag in the nav host's child fragment manager and read through their window's views.
 */
package com.cysarex.envisionai

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ZapScanFeature
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.cysarex.envisionai.util.getAllModules
import com.google.firebase.auth.FirebaseAuth
import feature.order.FeatureOrderRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeFeaturesTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    /** A signed-in user's MainActivity; [consented]: the data-sharing question was answered before. */
    private fun signInAndStart(consented: Boolean = true): ActivityController<MainActivity> {
        // Idling completes the sign-in before the activity starts, and storing consent keeps the
        // consent dialog out of tests that do not ask for it.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
        if (consented) prefs().putBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, true)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Runs the main looper (and gives Room's threads time) until [done] holds. */
    private fun waitUntil(what: String, done: () -> Boolean) {
        // Gives up after 30 seconds of real time; done is checked once more after the loop, so a
        // condition that turns true on the last pass still passes, and a failure reports what.
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(what, done())
    }

    /** The main features' ids in their stored order (feature_order_db). */
    private fun storedMainOrder(): List<String> = runBlocking {
        // first takes the order the repository currently emits; the main-list entries are then
        // sorted by their index field, not by the order they were emitted in.
        GlobalContext.get().get<FeatureOrderRepository>().getFeatureOrders().first()
            .filter { it.listType == "MAIN_FEATURES" }.sortedBy { it.index }.map { it.featureId }
    }

    private fun navHost(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /** A dialog or sheet the home screen shows (in its fragment manager) under [tag]. */
    private fun shown(main: MainActivity, tag: String): DialogFragment? {
        // Idling first lets pending fragment transactions commit; an absent tag gives null.
        ShadowLooper.idleMainLooper()
        return navHost(main).childFragmentManager.findFragmentByTag(tag) as DialogFragment?
    }

    /** Every view under [view], depth first. */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(dialog: DialogFragment): List<String> =
        views(dialog.requireDialog().window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    private fun prefs() = GlobalContext.get().get<SharedPreferencesHelper>()

    /**
     * The left edge in root coordinates, used to tell which of two features sits further left in
     * the row.
     */
    private fun left(label: String) = compose.onNodeWithText(label).fetchSemanticsNode().boundsInRoot.left

    @Test
    fun movedFeatureKeepsItsPlaceAfterARestart() {
        val first = signInAndStart()
        // Seeding happens asynchronously, so the test waits until Instant Text and Scan Text hold
        // the first two places.
        waitUntil("the home screen seeds the stored order") { storedMainOrder().take(2) == listOf("instant", "doc_scan") }

        // Settings tab, then its "More features" entry.
        first.get().findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.helpTabSettingsFragment
        ShadowLooper.idleMainLooper()
        val settings = navHost(first.get()).childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat
        settings.findPreference<Preference>("more_features")!!.performClick()
        waitUntil("the main features are listed") {
            compose.onAllNodesWithContentDescription("Move down").fetchSemanticsNodes().isNotEmpty()
        }
        // The first Move down belongs to the first main feature, Instant Text, so the move swaps
        // the first two ids.
        compose.onAllNodesWithContentDescription("Move down")[0].performClick()
        waitUntil("the move is stored") { storedMainOrder().take(2) == listOf("doc_scan", "instant") }

        // A restart: the activity goes, and a new process builds its Koin graph as the Application does.
        first.pause().stop().destroy()
        // Stopping and restarting Koin gives the next activity new instances from a fresh graph,
        // so the order has to come back from storage.
        stopKoin()
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(getAllModules())
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // waitForIdle inside the condition lets Compose finish each pass before the positions are
        // compared; Scan Text must sit left of Instant Text.
        waitUntil("the home screen shows Scan Text before Instant Text") {
            compose.waitForIdle()
            left("Scan Text") < left("Instant Text")
        }
        assertEquals(listOf("doc_scan", "instant"), storedMainOrder().take(2))
    }

    @Test
    fun featureMovedToMoreAndBackGetsItsOwnPlace() {
        val main = signInAndStart().get()
        waitUntil("the home screen seeds the stored order") { storedMainOrder().firstOrNull() == "instant" }
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.helpTabSettingsFragment
        ShadowLooper.idleMainLooper()
        (navHost(main).childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat)
            .findPreference<Preference>("more_features")!!.performClick()
        waitUntil("the main features are listed") {
            compose.onAllNodesWithContentDescription("Move Instant Text to more features").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription("Move Instant Text to more features").performClick()
        // The removal of instant from the main list must be stored before it is moved back.
        waitUntil("the move is stored") { "instant" !in storedMainOrder() }
        compose.onNodeWithContentDescription("Move Instant Text to main features").performScrollTo().performClick()

        // The main features the screen lists (Zap Scan is hidden here), in their stored order.
        fun stored() = runBlocking { GlobalContext.get().get<FeatureOrderRepository>().getFeatureOrders().first() }
            .filter { it.listType == "MAIN_FEATURES" && it.featureId != ZapScanFeature().id }.sortedBy { it.index }
        waitUntil("the main features are numbered in order, Instant Text last") {
            // The listed indices must run 0, 1, 2 and so on with no gap or repeat, and Instant
            // Text must come last; indices of 0, 1, 3 would keep the wait going until it fails
            // after 30 seconds.
            stored().let { it.map { f -> f.index } == it.indices.toList() && it.last().featureId == "instant" }
        }
    }

    @Test
    fun moreShowsTheMoreFeaturesInTheRowAndMoreAgainTheMainOnes() {
        signInAndStart()
        // The first tap on More shows the more features, so Instant Text is gone and Read Document
        // appears. Tapping Read Document shows its short description, and it is tapped again
        // before More switches back, which restores Instant Text and hides Read Document.
        compose.onNodeWithText("More").performScrollTo().performClick()
        compose.onNodeWithText("Instant Text").assertDoesNotExist()
        compose.onNodeWithText("Read Document").performScrollTo().performClick()
        compose.onNodeWithContentDescription("Short description").assertExists()
        compose.onNodeWithText("Read Document").performClick()

        compose.onNodeWithText("More").performScrollTo().performClick()
        compose.onNodeWithText("Instant Text").assertExists()
        compose.onNodeWithText("Read Document").assertDoesNotExist()
    }

    @Test
    fun infoSheetShowsTheFeaturesTitleAndDescription() {
        val main = signInAndStart().get()
        // Describe Scene is selected first, so its refresh button is present.
        compose.onNodeWithText("Describe Scene").performScrollTo().performClick()
        // The active feature's refresh button asks for its info sheet.
        compose.onNodeWithContentDescription("Describe scene Refresh").performClick()

        // The sheet is found under the tag onboarding and must be the feature info sheet.
        val sheet = shown(main, "onboarding")!!
        assertTrue(sheet is com.cysarex.envisionai.landing.FeatureInfoBottomSheetFragment)
        val texts = texts(sheet)
        assertTrue(texts.toString(), "Describe scene information" in texts)
        assertTrue(texts.toString(), main.getString(R.string.describe_scene_info_description) in texts)
    }

    /** An info sheet open while the screen turns comes back with its title and text, and its button still closes it. */
    @Test
    fun infoSheetOpenWhileTheScreenTurnsComesBackAndCloses() {
        val controller = signInAndStart()
        compose.onNodeWithText("Describe Scene").performScrollTo().performClick()
        compose.onNodeWithContentDescription("Describe scene Refresh").performClick()
        assertTrue(shown(controller.get(), "onboarding") is com.cysarex.envisionai.landing.FeatureInfoBottomSheetFragment)

        // recreate gives a new activity instance; the sheet must be restored by its fragment
        // manager under the same tag with its texts, and its confirm button must remove it.
        val main = controller.recreate().get()
        val sheet = shown(main, "onboarding")!!
        val texts = texts(sheet)
        assertTrue(texts.toString(), "Describe scene information" in texts)
        assertTrue(texts.toString(), main.getString(R.string.describe_scene_info_description) in texts)
        views(sheet.requireDialog().window!!.decorView).first { it.id == app.resources2.ViewIds.confirmTextButton }.performClick()
        assertNull(shown(main, "onboarding"))
    }

    @Test
    fun chosenReadingLanguageIsStoredAndShown() {
        val main = signInAndStart().get()
        compose.onNodeWithText("Instant Text").performScrollTo().performClick()
        // The language button speaks as "Selected language: <local name>, <name>".
        compose.onNodeWithContentDescription("Selected language: English, English", substring = true).performClick()

        // The language sheet uses the tag bottomSheet.
        val sheet = shown(main, "bottomSheet")!!
        assertTrue("Select language" in texts(sheet))
        val window = sheet.requireDialog().window!!.decorView
        // The list is laid out in a window of the phone's size, with room for every language.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY))
        window.layout(0, 0, 720, 100_000)
        // Tapping German must close the sheet, store de as the offline language code, and update
        // the button's description.
        views(window).filterIsInstance<TextView>().first { it.text == "Deutsch (German)" }.performClick()

        assertNull(shown(main, "bottomSheet"))
        assertEquals("de", prefs().getString(SharedPreferencesHelper.KEY.OFFLINE_LANGUAGE_CODE, ""))
        compose.onNodeWithContentDescription("Selected language: Deutsch, German", substring = true).assertExists()
    }

    @Test
    fun consentIsAskedUntilAnsweredAndStored() {
        // With consented set to false the preference stays unset, so the consent question can
        // appear.
        val controller = signInAndStart(consented = false)
        val main = controller.get()
        // The user the repository writes for (its FirebaseAuth instance).
        val uid = UserFirestoreRepo.auth.currentUser!!.uid
        var stored: Any? = null
        // Each call starts a new read and returns at once; stored changes only when the success
        // listener runs, which waitUntil's idling gives a chance to happen.
        fun readFlag() = UserFirestoreRepo.firestore.collection("user_data_consent").document(uid).get()
            .addOnSuccessListener { stored = it.data?.get("user_consent") }
        // The server says "not yet" (MainActivity also fills a missing flag from the unanswered preference).
        UserFirestoreRepo.firestore.collection("user_data_consent").document(uid).set(mapOf("user_consent" to false))
        // Waiting until false is read back means the dialog check below runs against a server flag
        // of false.
        waitUntil("the flag is reset") { readFlag(); stored == false }

        val dialog = shown(main, "dataConsent")!!
        assertTrue(main.getString(app.resources2.StringIds.consentText) in texts(dialog))
        // Accepting stores true in the preferences at once and writes true to Firestore later,
        // hence the wait.
        views(dialog.requireDialog().window!!.decorView).first { it.id == R.id.mainMenuPrimaryButton }.performClick()

        assertEquals(true, prefs().getBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, false))
        waitUntil("Firestore holds the consent") { readFlag(); stored == true }
        assertNull(shown(main, "dataConsent"))
        // A thanks dialog, if one is shown, is dismissed before the lifecycle checks.
        shown(main, "thanksDialog")?.dismiss()

        // Back to the home screen later: no question again.
        controller.pause().resume()
        // A pause and resume of the same activity must not ask again.
        assertNull(shown(main, "dataConsent"))
        controller.pause().stop().destroy()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The new activity passes if the dialog is absent, or present but not added.
        assertFalse(shown(again, "dataConsent")?.isAdded ?: false)
    }
}
