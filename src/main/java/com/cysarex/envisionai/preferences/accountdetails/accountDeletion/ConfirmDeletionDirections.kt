/*
 * Provides a static factory, on a class that cannot be instantiated, returning an argument-free
 * navigation direction for the action_to_confirm_deletion action.
 */
package com.cysarex.envisionai.preferences.accountdetails.accountDeletion

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.envisionai.R

abstract class ConfirmDeletionDirections private constructor() {
    public companion object {
        public fun actionToAccountDeletion(): NavDirections = ActionOnlyNavDirections(R.id.action_to_confirm_deletion)
    }
}
