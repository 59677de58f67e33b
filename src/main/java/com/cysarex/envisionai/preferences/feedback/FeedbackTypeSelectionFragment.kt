/*
 * Shows three feedback categories as buttons and, on a tap, navigates to the feedback screen with
 * the chosen category label plus the tag this fragment received in its own navigation arguments.
 * The label strings are passed unchanged and become the destination's "feedbackType" argument.
 */
package com.cysarex.envisionai.preferences.feedback

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.ButtonScrollBinding
import app.resources2.LayoutIds2
import com.cysarex.common.ViewBindingFragment
import navargs.FeedbackTypeSelectionFragmentArgs

class FeedbackTypeSelectionFragment :
    ViewBindingFragment<ButtonScrollBinding>(LayoutIds2.fragmentTypeSelection, ButtonScrollBinding::bind) {

    private val args: FeedbackTypeSelectionFragmentArgs by navArgs()

    private fun navigateToFeedback(type: String) {
        // args.tag may be null; it is forwarded as-is and stored under the "tags" key of the
        // destination's argument Bundle.
        findNavController().navigate(
            FeedbackTypeSelectionFragmentDirections.actionToFeedbackFragment(type, args.tag)
        )
    }

    private fun onBugReportClicked(view: View?) {
        navigateToFeedback("Bug Report")
    }

    private fun onFeatureRequestClicked(view: View?) {
        navigateToFeedback("Feature Request")
    }

    private fun onOtherQueriesClicked(view: View?) {
        navigateToFeedback("Other Queries")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            buttonOne.setOnClickListener(::onBugReportClicked)
            buttonTwo.setOnClickListener(::onFeatureRequestClicked)
            buttonThree.setOnClickListener(::onOtherQueriesClicked)
        }
    }
}
