/*
 * Provides the MixpanelWrapper as a lazy lookup: each call asks the component's Koin scope for it,
 * using the stored qualifier and parameters.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.content.ComponentCallbacks
import com.cysarex.common.analytics.MixpanelWrapper
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class InjectMixpanelWrapper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): () -> MixpanelWrapper {

    /**
     * Nothing is cached here; whether repeated calls yield one instance depends on how the type is
     * bound in Koin.
     */
    override fun invoke(): MixpanelWrapper {
        return callbacks.getKoinScope().get<MixpanelWrapper>(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
