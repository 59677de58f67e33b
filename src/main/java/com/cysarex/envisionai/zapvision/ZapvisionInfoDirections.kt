/*
 * Supplies the argument-free navigation action from the info screen to the default screen, through
 * the factory of a class that cannot be instantiated.
 */
package com.cysarex.envisionai.zapvision

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class ZapvisionInfoDirections private constructor() {

    companion object {
        fun factory(): NavDirections = ActionOnlyNavDirections(com.cysarex.envisionai.R.id.action_zapvisionInfoFragment_to_defaultFragment)
    }
}
