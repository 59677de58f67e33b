/*
 * Supplies, from a static factory, argument-free navigation directions for the ViewIds.allyAction
 * action.
 */
package com.cysarex.glassessettings.ui.settings.ally

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import res.ViewIds

abstract class AllyModule {

    companion object {
        fun toAddAlly(): NavDirections {
            return ActionOnlyNavDirections(ViewIds.allyAction)
        }
    }
}
