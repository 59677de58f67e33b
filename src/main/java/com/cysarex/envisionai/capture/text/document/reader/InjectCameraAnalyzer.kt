/*
 * Resolves the CameraAnalyzer from the given component's Koin scope on each invocation, so callers
 * can hold it as a deferred provider.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ui.CameraAnalyzer

internal class InjectCameraAnalyzer(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): () -> CameraAnalyzer {

    /**
     * The lookup happens here rather than in the constructor, so the scope must be ready only when
     * this is called.
     */
    override fun invoke(): CameraAnalyzer {
        return callbacks.getKoinScope().get<CameraAnalyzer>(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
