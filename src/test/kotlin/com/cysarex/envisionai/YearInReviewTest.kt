/*
 * Drives MainActivity under Robolectric through the year-in-review flow, backed by LocalServer.
 * The test signs up a Firebase user, stores data-sharing consent and opens the settings entry,
 * which shows the audio-request screen. It taps the action button, waits for the dialog whose
 * message is create_video_body, checks that exactly one request carrying the user's uid reached
 * the server, and follows the dialog to the in-progress screen. It then backs out, reopens the
 * entry, waits for the cached MP4 and checks that sharing hands a video/mp4 stream from the app's
 * provider authority to a chooser.
 */
package com.cysarex.envisionai

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.envisionai.preferences.year_in_review.YearInReviewFragment
import com.cysarex.envisionai.preferences.year_in_review.YirRequestAudioFragment
import com.cysarex.envisionai.preferences.year_in_review.YirVideoInProgressFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import java.io.File
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Start.Tts::class, Start.Media::class, Start.Player::class])
class YearInReviewTest {

    /**
     * Assigned inside the test before screen() or openYearInReview() run; both throw if called
     * earlier.
     */
    private lateinit var main: MainActivity

    @After
    fun tearDown() {
        // Koin and the server are stopped after every test so the next test starts without them
        // running.
        stopKoin()
        LocalServer.stop()
    }

    /**
     * The visible screen is the nav host's primary navigation fragment; the !! throws if none is
     * set yet, so callers idle the main looper first.
     */
    private fun screen(): Fragment =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * Polls for up to 60 seconds, each round running pending main-looper work and then sleeping 20
     * ms so background threads can advance; the closing assertTrue checks done once more and
     * reports what on failure.
     */
    private fun waitUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(what, done())
    }

    /** Taps the settings tab's year-in-review entry. */
    private fun openYearInReview() {
        // Selecting the tab runs the bottom navigation's listener; idling lets that transaction
        // finish before screen() is cast to PreferenceFragmentCompat.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.helpTabSettingsFragment
        ShadowLooper.idleMainLooper()
        (screen() as PreferenceFragmentCompat).findPreference<Preference>("year_in_review")!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun withoutAudioTheRequestIsSentThenTheVideoIsMadeAndShared() {
        LocalServer.start(0)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("yir@app.example", "secret-1")
        // Runs any main-thread callbacks of the sign-up before currentUser is read.
        ShadowLooper.idleMainLooper()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Consent is stored before the activity is built.
        GlobalContext.get().get<SharedPreferencesHelper>().putBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        openYearInReview()
        assertTrue(screen() is YirRequestAudioFragment)
        screen().requireView().findViewById<android.view.View>(R.id.actionButton).performClick()
        val made = main.getString(R.string.create_video_body)
        // Matching the message text, not just any dialog, keeps an unrelated dialog from ending
        // the wait.
        waitUntil("the request answered") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text == made
        }
        // single() fails unless exactly one request was recorded.
        assertEquals(uid, LocalServer.yirRequests.single()["userId"])
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen() is YirVideoInProgressFragment)

        // Two back presses leave the flow; reopening the entry now lands on YearInReviewFragment
        // rather than the request screen.
        repeat(2) { main.onBackPressedDispatcher.onBackPressed(); ShadowLooper.idleMainLooper() }
        openYearInReview()
        assertTrue(screen() is YearInReviewFragment)
        val video = File(main.cacheDir, "yir/out.mp4")
        // Requires a nonempty file whose duration Start.Media can read, so a half-written file
        // does not end the wait.
        waitUntil("the video made") { video.length() > 0 && Start.Media.durationMs(video.path) != null }
        ShadowLooper.idleMainLooper()
        screen().requireView().findViewById<android.view.View>(R.id.shareButton).performClick()
        // The share button starts a chooser, and the actual share intent travels inside it as
        // EXTRA_INTENT.
        val chooser = shadowOf(main).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.cysarex.envisionai.provider", uri.authority)
        assertEquals("video/mp4", share.type)
    }
}
