/*
 * Builds the navigation direction that carries a chosen deletion reason to the type-delete screen.
 * The private data class can only be created through the companion factory.
 */
package com.cysarex.envisionai.preferences.accountdetails.accountDeletion

import android.os.Bundle
import androidx.navigation.NavDirections
import com.cysarex.envisionai.R

abstract class TypeDeleteDirections private constructor() {
    private data class ActionFeedbackFormSurveyListFragmentToTypeDeleteFragment(
        public val reason: String
    ) : NavDirections {
        public override val actionId: Int = R.id.action_feedbackFormSurveyListFragment_to_typeDeleteFragment

        /**
         * Rebuilt on each read, so the bundle holds the current reason under the "reason" key.
         */
        public override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("reason", this.reason)
                return result
            }
    }

    public companion object {
        public fun actionToDeleteWithReason(reason: String): NavDirections =
                ActionFeedbackFormSurveyListFragmentToTypeDeleteFragment(reason)
    }
}
