/*
 * Shows a dialog that asks whether a feature was useful, sends the thumbs up or thumbs down answer
 * to analytics, and lets the user turn the dialog off for good. Callers go through showForAction,
 * which stores the action type before showing the dialog. onViewCreated reads that type to choose
 * the title and the survey event name, and onCreate restores it after the fragment is recreated. A
 * positive answer also advances a persisted counter that triggers the activity's in-app review.
 * The view binding exists only between onCreateView and onDestroyView.
 */
package com.cysarex.envisionai.feature_feedback

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.SharedPreferencesHelper.KEY
import com.cysarex.common.analytics.AnalyticsWrapper
import com.cysarex.envisionai.MainActivity
import com.cysarex.envisionai.R
import databinding.FeatureFeedbackBinding
import org.koin.android.ext.android.inject

class FeatureFeedbackFragment : DialogFragment() {

    private var _binding: FeatureFeedbackBinding? = null
    /**
     * Throws if read outside the view's lifetime, because onDestroyView sets the backing field to
     * null.
     */
    private val binding
        get() = _binding!!
    private val prefs: SharedPreferencesHelper by inject()
    private val analytics: AnalyticsWrapper by inject()
    /**
     * Set by showForAction or restored in onCreate; reading it before either has run throws.
     */
    private lateinit var type: FeatureFeedbackActionTracker.Actions

    /**
     * Calls analytics to track user feedback
     */
    private fun trackFeedback(event: String, response: String) {
        analytics.featureFeedbackEvent(event, response)
    }

    /**
     * Counts positive answers and asks for an in-app review on every tenth one
     */
    private fun incrementReviewCounter() {
        // For example, a stored 9 becomes 10, which shows the review and resets the counter. A
        // stored 3 becomes 4 and is saved.
        val numberOfSurveys = prefs.getInt(KEY.INAPP_REVIEW_COUNTER, 0).plus(1)
        if (numberOfSurveys >= 10) {
            (requireActivity() as MainActivity).showInAppReview()
            // Reset to zero so the next review needs another ten positive answers.
            prefs.setInt(KEY.INAPP_REVIEW_COUNTER, 0)
        } else {
            prefs.setInt(KEY.INAPP_REVIEW_COUNTER, numberOfSurveys)
        }
    }

    /**
     * Closes the dialog and displays a toast thanking the user for their feedback
     */
    private fun dismissWithThanks() {
        dismiss()
        Toast.makeText(requireActivity(), R.string.thanks_feedback, Toast.LENGTH_LONG).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated from the context without the container, so the root view is not attached to any
        // parent here.
        _binding = FeatureFeedbackBinding.inflate(LayoutInflater.from(context))
        dialog?.apply {
            // Clears the window's default background so only the layout's own drawing shows.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A window feature must be requested before the window content is set, so this is done
            // while the view is still being created.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return binding.root
    }

    fun showForAction(fragmentManager: FragmentManager, type: FeatureFeedbackActionTracker.Actions) {
        this.type = type
        // Defaults to true, so the dialog appears until the user picks "don't show". When the
        // preference is false, the type is still stored but nothing is shown.
        val showDialog = prefs.getBoolean(KEY.SHOW_FEATURE_FEEDBACK_DIALOG, true)
        if (showDialog) {
            show(fragmentManager, "featureFeedback")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment never gets showForAction called again, so the type has to come back
        // from the saved bundle.
        savedInstanceState?.getString("featureFeedbackType")?.let {
            type = FeatureFeedbackActionTracker.Actions.valueOf(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard avoids reading an unset type; the key must match the one read in onCreate.
        if (::type.isInitialized) outState.putString("featureFeedbackType", type.name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each branch of the exhaustive when sets both the event name and the title, so both are
        // always filled.
        var surveyName = ""
        when (type) {
            FeatureFeedbackActionTracker.Actions.SCAN_TEXT -> {
                "Survey_Document_Reader".also { surveyName = it }
                getString(R.string.feedback_scantext_dialogtitle)
            }
            FeatureFeedbackActionTracker.Actions.DESCRIBE_SCENE -> {
                "Survey_Describe_Scene".also { surveyName = it }
                getString(R.string.feedback_describescene_dialogtitle)
            }
            FeatureFeedbackActionTracker.Actions.EXPORT_TEXT -> {
                "Survey_Export_Text".also { surveyName = it }
                getString(R.string.feedback_exporttext_dialogtitle)
            }
        }.also { binding.titleText.text = it }
        binding.yesButton.text = "${getString(R.string.yes)} \uD83D\uDC4D"
        binding.noButton.text = "${getString(R.string.no)} \uD83D\uDC4E"
        // The listeners capture the surveyName chosen above, so each click reports that event
        // name.
        binding.yesButton.setOnClickListener { onThumbsUp(surveyName) }
        binding.noButton.setOnClickListener { onThumbsDown(surveyName) }
        binding.dontShowButton.setOnClickListener { onDontShowClicked() }
    }

    /**
     * When the user clicks the "Thumbs up" button,
     * the feedback is tracked, a review counter is incremented, then the window closes with a 'thanks'
     */
    private fun onThumbsUp(eventName: String) {
        trackFeedback(eventName, "thumbs_up")
        // Only positive answers move the review counter forward.
        incrementReviewCounter()
        dismissWithThanks()
    }

    /**
     * Tracks user feedback when the user clicks the 'thumbs down' icon.
     * Then closes the window with a 'thanks'
     */
    private fun onThumbsDown(eventName: String) {
        trackFeedback(eventName, "thumbs_down")
        // A negative answer leaves the review counter unchanged.
        dismissWithThanks()
    }

    /**
     * Sets a preference so that this dialog will not be shown again
     */
    private fun onDontShowClicked() {
        analytics.featureFeedbackDontShow()
        // Once this is false, every later showForAction call skips showing the dialog.
        prefs.setBoolean(KEY.SHOW_FEATURE_FEEDBACK_DIALOG, false)
        dismiss()
    }
}
