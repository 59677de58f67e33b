/*
 * Collects a reason from a radio group and passes it as a string argument to the next screen. Each
 * checked change stores the selected id and shows the free-text field only for optionEight. On
 * submit, getSelectedReason maps the stored id to a fixed English sentence, and
 * TypeDeleteDirections.actionToDeleteWithReason carries it forward.
 */
package com.cysarex.envisionai.preferences.accountdetails.accountDeletion

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.navigation.fragment.findNavController
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.R
import com.cysarex.envisionai.databinding.FragmentFeedbackFormSurveyListBinding

class FeedbackFormSurveyListFragment : ViewBindingFragment<FragmentFeedbackFormSurveyListBinding>(
    R.layout.fragment_feedback_form_survey_list,
    FragmentFeedbackFormSurveyListBinding::bind,
) {
    /**
     * -1 means nothing is checked, the same id RadioGroup reports after a clear; getSelectedReason
     * then returns N/A.
     */
    private var selectedOptionId: Int = -1

    private val onOptionChanged: (RadioGroup, Int) -> Unit = { _: RadioGroup, checkedId: Int ->
        selectedOptionId = checkedId
        updateOtherFieldVisibility()
    }

    private val onSubmitClicked: (View) -> Unit = { _: View ->
        val action = TypeDeleteDirections.actionToDeleteWithReason(getSelectedReason())
        findNavController().navigate(action)
    }

    /**
     * Runs only from the change listener, so the field keeps its layout-defined visibility until
     * the first selection.
     */
    private fun updateOtherFieldVisibility() {
        if (selectedOptionId == binding.optionEight.id) {
            binding.inputField.visibility = View.VISIBLE
        } else {
            binding.inputField.visibility = View.GONE
        }
    }

    private fun getSelectedReason(): String {
        return when (selectedOptionId) {
            // With optionEight checked and the field holding slow, the reason is other:slow; an
            // empty field yields just other:.
            binding.optionEight.id -> {
                "other:" + binding.inputField.text
            }

            binding.optionFour.id -> {
                "I did not understand the app."
            }

            binding.optionSix.id -> {
                "Doesn\u2019t offer the feature that I need."
            }

            binding.optionSeven.id -> {
                "Not using the app enough."
            }

            binding.optionFive.id -> {
                "Didn\u2019t work as expected."
            }

            binding.optionOne.id -> {
                "Found a better app."
            }

            binding.optionTwo.id -> {
                "Too costly"
            }

            binding.optionThree.id -> {
                "Poor customer support."
            }

            else -> {
                "N/A"
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.optionGroup.setOnCheckedChangeListener(onOptionChanged)
        binding.submitButton.setOnClickListener(onSubmitClicked)
    }
}
