package com.cysarex.envisionai.ask_envision

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.chat.IdRes

abstract class ApiServiceProvider {
    /**
     * Returns directions holding only the action id, with no arguments, and builds a new object on
     * each call.
     */
    companion object {
        /**
         * Creates the navigation directions for the action.
         *
         * @return A [NavDirections] for the action.
         */
        fun createService(): NavDirections = ActionOnlyNavDirections(IdRes.navigationAction)
    }
}
