/*
 * Rotates the layer 270 degrees about its top-left corner instead of its center.
 */
package com.cysarex.envisionai.landing

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

internal object VerticalSliderRotation {
    fun GraphicsLayerScope.rotateSlider() {
        rotationZ = 270f
        transformOrigin = TransformOrigin(0f, 0f)
    }
}
