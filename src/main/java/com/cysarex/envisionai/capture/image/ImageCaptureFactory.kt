/*
 * Builds the argument-free navigation directions for the capture action, from the action ID
 * ViewIds.actionCapture.
 */
package com.cysarex.envisionai.capture.image

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.resources2.ViewIds

abstract class ImageCaptureFactory {

    companion object {

        fun actionCapture(): NavDirections = ActionOnlyNavDirections(ViewIds.actionCapture)
    }
}
