/*
 * Builds the navigation action for finishing the walkthrough as ActionOnlyNavDirections, which
 * carries only an action id and no arguments.
 */
package com.cysarex.envisionai.walkthrough

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.resources2.ViewIds

abstract class WalkthroughNavigation {

    companion object {
        fun createNavigationAction(): NavDirections {
            return ActionOnlyNavDirections(ViewIds.actionWalkthroughFinished)
        }
    }
}
