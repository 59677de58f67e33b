/*
 * Builds the navigation action from the product info screen to the product detail screen, carrying
 * the chosen position as its only argument. The class and the action type are private, so factory
 * is the only way to get one.
 */
package com.cysarex.envisionai.zapvision

import android.os.Bundle
import androidx.navigation.NavDirections

class ProductInfoDirections private constructor() {

    private data class ActionZapvisionProductInfoFragmentToZapvisionProductDetailFragment(
        val position: Int,
    ) : NavDirections {

        override val actionId: Int = com.cysarex.envisionai.R.id.action_zapvisionProductInfoFragment_to_zapvisionProductDetailFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A new Bundle is built on every read of arguments, with the position stored under
                // the key "position".
                result.putInt("position", this.position)
                return result
            }
    }

    companion object {
        fun factory(position: Int): NavDirections = ActionZapvisionProductInfoFragmentToZapvisionProductDetailFragment(position)
    }
}
