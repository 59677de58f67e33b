/*
 * Fetches CameraControlHolder from the Koin scope of the given callbacks on each invoke, passing
 * the optional qualifier and parameters.
 */
package com.cysarex.envisionai.landing

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import android.content.ComponentCallbacks
import camera.ui.CameraControlHolder

/** Gets CameraControlHolder from Koin. */
class InjectCameraControlHolder(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> CameraControlHolder {
    /**
     * No instance is kept here, so every call goes back to Koin.
     */
    override fun invoke(): CameraControlHolder =
        callbacks.getKoinScope().get(CameraControlHolder::class, qualifier, parameters)
}
