/*
 * Exercises the feature-feedback survey: each test signs in, launches MainActivity, shows a
 * FeatureFeedbackDialogFragment for an action through showIfEnabled, and answers it through the
 * buttons of its ButtonRowBinding. Effects are then checked where they land: the feedback body
 * recorded by LocalServer, the review flows recorded by ReviewManager, the stored preferences, and
 * whether showIfEnabled still agrees to show. Koin and the server are stopped after every test,
 * including those that did not start the server.
 */
package com.cysarex.envisionai

import app.binding.ButtonRowBinding
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.SharedPreferencesHelper.KEY
import com.cysarex.envisionai.feature_feedback.FeatureFeedbackActionCounter
import com.cysarex.envisionai.feature_feedback.FeatureFeedbackDialogFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.android.play.core.review.ReviewManager
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Start.Tts::class])
class FeatureFeedbackTest {

    @After
    fun tearDown() {
        stopKoin()
        LocalServer.stop()
    }

    /** The survey opened with LP_API (nothing in the app does; an online scan only stores LP_API_ID/METHOD): a thumbs-down reaches the feedback API. */
    @Test
    fun thumbsDownOnTheLpSurveyReachesTheFeedbackApi() {
        LocalServer.start(0)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("survey@app.example", "secret-1")
        ShadowLooper.idleMainLooper()
        val prefs = GlobalContext.get().get<SharedPreferencesHelper>()
        // Consent is on, and the id and method stored next are expected in the feedback body.
        prefs.putBoolean(KEY.DATA_SHARING_CONSENT, true)
        prefs.putString(KEY.LP_API_ID, "doc-42")
        prefs.putString(KEY.LP_API_METHOD, "layout")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val counter = GlobalContext.get().get<FeatureFeedbackActionCounter>()
        // The counter's first increment returns 1.
        assertEquals(1, counter.incrementCounter())

        var dismissed = false
        val survey = FeatureFeedbackDialogFragment()
        // showIfEnabled returns true when it shows the survey; the lambda runs on dismissal.
        assertTrue(survey.showIfEnabled(main.supportFragmentManager, FeatureFeedbackActionCounter.Actions.LP_API) { dismissed = true })
        // Idles so the dialog's view is created before requireView.
        ShadowLooper.idleMainLooper()
        val view = ButtonRowBinding.bind(survey.requireView())
        assertEquals(main.getString(R.string.feature_feedback_lp_prompt_message), view.messageText.text.toString())
        // Cancel is the thumbs-down; the expected body below carries "thumbsdown".
        view.cancelButton.performClick()

        val deadline = System.currentTimeMillis() + 30_000
        // Polls for up to 30 s; the loop only sleeps and never idles the main looper.
        while (LocalServer.featureFeedback.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(
            mapOf("id" to "doc-42", "feedback" to "thumbsdown", "platform" to "android", "method" to "layout"),
            LocalServer.featureFeedback.single()
        )
        assertTrue(dismissed)
        // Answering clears the stored LP_API_ID to an empty string.
        assertEquals("", prefs.getString(KEY.LP_API_ID, ""))
    }

    /** A thumbs-up on the export survey asks Play for a review, at most once in 30 days; "don't show" ends the survey. */
    @Test
    fun thumbsUpAsksForAReviewOnceInThirtyDaysAndDontShowEndsTheSurvey() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("survey@app.example", "secret-1")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Cleared so flows recorded earlier in the process do not count.
        ReviewManager.launchedFlows.clear()
        // Each call shows a new export survey, asserts it was shown, idles so its view exists, and
        // returns its bindings.
        fun survey() = FeatureFeedbackDialogFragment().also {
            assertTrue(it.showIfEnabled(main.supportFragmentManager, FeatureFeedbackActionCounter.Actions.EXPORT_TEXT) {})
            ShadowLooper.idleMainLooper()
        }.let { ButtonRowBinding.bind(it.requireView()) }
        // The retry button is the thumbs-up; the flow is recorded under the activity's simple
        // name.
        survey().retryButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("MainActivity"), ReviewManager.launchedFlows)
        survey().retryButton.performClick()
        ShadowLooper.idleMainLooper()
        // A second thumbs-up in the same 30 days adds no flow.
        assertEquals(1, ReviewManager.launchedFlows.size)
        survey().okButton.performClick()
        // After "don't show", showIfEnabled refuses to show the survey for this action.
        assertFalse(FeatureFeedbackDialogFragment().showIfEnabled(main.supportFragmentManager, FeatureFeedbackActionCounter.Actions.EXPORT_TEXT) {})
    }

    /** A survey open while the screen turns comes back asking the same question, and its buttons still answer. */
    @Test
    fun surveyOpenWhileTheScreenTurnsAsksTheSameQuestion() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("survey@app.example", "secret-1")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        FeatureFeedbackDialogFragment().showIfEnabled(controller.get().supportFragmentManager, FeatureFeedbackActionCounter.Actions.EXPORT_TEXT) {}
        ShadowLooper.idleMainLooper()
        // recreate() destroys and rebuilds the activity as on a rotation; the fragment manager
        // restores the survey under its "featureFeedback" tag.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        val survey = controller.get().supportFragmentManager.findFragmentByTag("featureFeedback") as FeatureFeedbackDialogFragment
        val view = ButtonRowBinding.bind(survey.requireView())
        assertEquals(controller.get().getString(R.string.feature_feedback_export_text_prompt_message), view.messageText.text.toString())
        view.cancelButton.performClick()
        ShadowLooper.idleMainLooper()
        // Cancel still dismisses the restored survey, which leaves it no longer added.
        assertFalse(survey.isAdded)
    }
}
