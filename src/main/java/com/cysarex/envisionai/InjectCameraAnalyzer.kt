/*
 * When invoked, looks up a ui.CameraAnalyzer in the component's Koin scope with the stored
 * qualifier and parameters. Whether callers get one shared instance or new ones depends on the
 * Koin definition.
 */
package com.cysarex.envisionai

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope

class InjectCameraAnalyzer(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> ui.CameraAnalyzer {

    override fun invoke(): ui.CameraAnalyzer {
        val scope = callbacks.getKoinScope()
        return scope.get(
            ui.CameraAnalyzer::class,
            qualifier,
            parameters
        )
    }
}
