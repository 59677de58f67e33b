/*
 * Looks up CameraAnalyzer in the Koin scope of the given component callbacks each time it is
 * invoked.
 */
package com.cysarex.envisionai.landing

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import android.content.ComponentCallbacks
import ui.CameraAnalyzer

/** Gets CameraAnalyzer from Koin. */
class InjectCameraAnalyzer(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> CameraAnalyzer {
    /**
     * Nothing is cached here, so whether one instance is shared depends on the Koin definition.
     */
    override fun invoke(): CameraAnalyzer =
        callbacks.getKoinScope().get(CameraAnalyzer::class, qualifier, parameters)
}
