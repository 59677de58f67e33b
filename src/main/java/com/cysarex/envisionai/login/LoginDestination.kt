/*
 * Builds a navigation action that targets the login fragment by its id, through a static helper.
 */
package com.cysarex.envisionai.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.envisionai.R

abstract class LoginDestination {
    companion object {
        fun getLoginAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.loginFragment)
        }
    }
}
