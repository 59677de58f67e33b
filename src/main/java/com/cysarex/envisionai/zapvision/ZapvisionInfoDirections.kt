package com.cysarex.envisionai.zapvision

import navigation.ActionOnlyDirections
import navigation.Directions

class ZapvisionInfoDirections private constructor() {

    companion object {
        /**
         * This action carries no arguments and leads to the default fragment.
         */
        fun toDefaultAction(): Directions = ActionOnlyDirections(com.cysarex.envisionai.R.id.action_zapvisionInfoFragment_to_defaultFragment)
    }
}
