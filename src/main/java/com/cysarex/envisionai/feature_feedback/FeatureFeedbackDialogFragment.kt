/*
 * Shows a thumbs-up/thumbs-down survey about one feature, picked by Actions. Callers set the
 * feature kind and a dismiss callback through showIfEnabled, and the dialog is shown only while
 * the "show feedback" preference is still true. onViewCreated turns the kind into an analytics
 * event name and a prompt, then wires the three buttons. A vote is sent to Mixpanel, and an LP_API
 * vote is also sent through the view model. Thumbs up can also open the app review flow, at most
 * once every 30 days.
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
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.envisionai.MainActivity
import com.cysarex.envisionai.feature_feedback.FeatureFeedbackActionCounter.Actions
import app.binding.ButtonRowBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.cysarex.envisionai.R
import timber.log.Timber
import java.util.concurrent.TimeUnit

class FeatureFeedbackDialogFragment : DialogFragment() {

    private val sharedPreferencesHelper: SharedPreferencesHelper by inject()
    private val analyticsWrapper: AnalyticsWrapper by inject()
    private val mixpanelWrapper: MixpanelWrapper by inject()
    private val viewModel: FeatureFeedbackViewModel by viewModel()

    /**
     * Non-null only between onCreateView and onDestroyView; cleared there so the view is not held
     * after it is destroyed.
     */
    private var binding: ButtonRowBinding? = null
    /**
     * Must be set before the view is created, either by showIfEnabled or by restoring saved state;
     * onViewCreated reads it without a check.
     */
    private lateinit var type: Actions
    /**
     * Not saved in the bundle, so after recreation it falls back to this no-op.
     */
    private var _onDismissCallback: () -> Unit = {}

    /**
     * Event names that match no branch are logged but not tracked.
     */
    private fun fireEvent(event: String, feedback: String) {
        Timber.d("FeatureFeedbackDialogFragment.fireEvent: Event:$event Feedback:$feedback")
        when (event) {
            "Survey_Document_Reader" -> {
                mixpanelWrapper.trackWithProperty("Document Reader Feedback", "status", feedback)
            }

            "Survey_Describe_Scene" -> {
                mixpanelWrapper.trackWithProperty("Describe Scene Feedback", "status", feedback)
            }

            "Survey_Export_Text" -> {
                mixpanelWrapper.trackWithProperty("Export Text Feedback", "status", feedback)
            }

            "Survey_LP_Api" -> {
                // Sent before the Mixpanel event, so the stored endpoint values are read and
                // cleared first.
                submitLpApiFeedback(feedback)
                mixpanelWrapper.trackWithProperty("LP Api Feedback", "status", feedback)
            }
        }
    }

    private fun launchAppReviewFlow() {
        val now = System.currentTimeMillis()
        // A missing timestamp reads as 0, so the difference is huge and the first thumbs up always
        // prompts. For example, a prompt 29 days ago gives 29 and is skipped, while 30 days gives
        // 30 and prompts again.
        val last = sharedPreferencesHelper.getLong(KEY.APP_REVIEW_TIMESTAMP, 0)
        val differenceInDays = TimeUnit.DAYS.convert(now - last, TimeUnit.MILLISECONDS)
        Timber.d("FeatureFeedbackDialogFragment.launchAppReviewFlow: diffDays since last app review:${now - last} $differenceInDays")
        if (differenceInDays >= 30) {
            (requireActivity() as MainActivity).showAppReview()
            sharedPreferencesHelper.putLong(KEY.APP_REVIEW_TIMESTAMP, now)
        }
    }

    /**
     * Reads the stored endpoint id and method, sends them with the vote, and then overwrites both
     * so the same stored pair is sent only once.
     */
    private fun submitLpApiFeedback(feedback: String) {
        val endpointId = sharedPreferencesHelper.getString(KEY.LP_API_ID, "")
        val endpointMethod = sharedPreferencesHelper.getString(KEY.LP_API_METHOD, "")
        viewModel.sendLpFeedback(
            feedback, endpointId, endpointMethod
        )
        sharedPreferencesHelper.putString(KEY.LP_API_ID, "")
        sharedPreferencesHelper.putString(KEY.LP_API_METHOD, "")
    }

    /**
     * Only a positive vote leads to the app review check.
     */
    private fun onThumbsUpClicked(event: String, view: View) {
        fireEvent(event, "thumbsup")
        launchAppReviewFlow()
        dismissDialog()
    }

    private fun onThumbsDownClicked(event: String, view: View) {
        fireEvent(event, "thumbsdown")
        dismissDialog()
    }

    /**
     * Stores false so that later showIfEnabled calls return false without showing. Unlike a vote,
     * no thanks toast is shown.
     */
    private fun onDontShowClicked(view: View) {
        mixpanelWrapper.track("Dont Show Feedback")
        sharedPreferencesHelper.putBoolean(KEY.SHOW_FEATURE_FEEDBACK_DIALOG, false)
        _onDismissCallback()
        dismiss()
    }

    /**
     * The callback runs before dismiss; the thanks toast follows both.
     */
    private fun dismissDialog() {
        _onDismissCallback()
        this.dismiss()
        Toast.makeText(
            context,
            R.string.feature_feedback_thanks,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the dialog's window gives the root its layout.
        binding = ButtonRowBinding.inflate(LayoutInflater.from(context))

        // Transparent window background and no title bar
        dialog?.apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

        return binding!!.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the feature kind after recreation; without it the lateinit read in
        // onViewCreated would throw.
        savedInstanceState?.getString("featureFeedbackType")?.let { type = Actions.valueOf(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guarded because the dialog can be saved before showIfEnabled has set the type.
        if (::type.isInitialized) outState.putString("featureFeedbackType", type.name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val event: String
        val message: String
        // The when covers every Actions value, so each branch assigns event and message exactly
        // once, and a new Actions value will not compile until it gets a branch here.
        when (type) {
            Actions.SCAN_TEXT -> {
                event = "Survey_Document_Reader"
                message = getString(R.string.feature_feedback_document_reader_prompt_message)
            }

            Actions.DESCRIBE_SCENE -> {
                event = "Survey_Describe_Scene"
                message = getString(R.string.feature_feedback_describe_scene_prompt_message)
            }

            Actions.EXPORT_TEXT -> {
                event = "Survey_Export_Text"
                message = getString(R.string.feature_feedback_export_text_prompt_message)
            }

            Actions.LP_API -> {
                event = "Survey_LP_Api"
                message = getString(R.string.feature_feedback_lp_prompt_message)
            }
        }
        binding!!.messageText.text = message
        // The retry button serves as thumbs up, the cancel button as thumbs down, and the ok
        // button as "don't show".
        binding!!.retryButton.text = "${getString(R.string.feature_feedback_button_yes)} 👍"
        binding!!.cancelButton.text = "${getString(R.string.cancel)} 👎"
        binding!!.retryButton.setOnClickListener {
            onThumbsUpClicked(event, it)
        }
        binding!!.cancelButton.setOnClickListener {
            onThumbsDownClicked(event, it)
        }
        binding!!.okButton.setOnClickListener {
            onDontShowClicked(it)
        }
    }

    /**
     * Returns whether the dialog was shown. The preference defaults to true, so the dialog shows
     * until the user picks "don't show".
     */
    fun showIfEnabled(
        fragmentManager: FragmentManager,
        type: Actions,
        onDismissCallback: () -> Unit
    ): Boolean {
        // Set before show because onViewCreated and the click handlers read these fields.
        this.type = type
        this._onDismissCallback = onDismissCallback
        val show = sharedPreferencesHelper.getBoolean(KEY.SHOW_FEATURE_FEEDBACK_DIALOG, true)
        if (show) {
            show(fragmentManager, "featureFeedback")
        }
        return show
    }
}
