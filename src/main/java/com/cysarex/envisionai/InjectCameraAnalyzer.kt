package com.cysarex.envisionai

import android.content.ComponentCallbacks

/**
 * Deferred lookup: nothing is resolved at construction, only when invoke runs.
 */
class InjectCameraAnalyzer(
    private val callbacks: ComponentCallbacks,
    private val qualifier: v10.a_2?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> ui.CameraAnalyzer {

    override fun invoke(): ui.CameraAnalyzer {
        val scope = g10.a_2.a(callbacks)
        return scope.e(
            ui.CameraAnalyzer::class,
            qualifier,
            parameters
        )
    }
}
