/*
 * Supplies argument-free NavDirections for the navigation action with id
 * action_to_account_deletion.
 */
package com.cysarex.envisionai.preferences.accountdetails

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.envisionai.R

abstract class AccountDetailsDirections {
    companion object {
        fun actionAccountDetails(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_to_account_deletion)
        }
    }
}
