package com.cysarex.envisionai.preferences.accountdetails.accountDeletion

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.envisionai.R

/**
 * This navigation action has no arguments. It opens the account-deleted screen after a successful
 * account deletion.
 */
abstract class FormSurveyDirections private constructor() {
    public companion object {
        public fun actionToSurvey(): NavDirections =
                ActionOnlyNavDirections(R.id.action_to_survey)
    }
}
