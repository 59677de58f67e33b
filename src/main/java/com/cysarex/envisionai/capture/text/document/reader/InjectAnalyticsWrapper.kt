/*
 * Provides the AnalyticsWrapper as a no-argument function, looking it up in the Koin scope of the
 * given component each time it is invoked rather than once.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.content.ComponentCallbacks
import com.cysarex.common.analytics.AnalyticsWrapper
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class InjectAnalyticsWrapper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): () -> AnalyticsWrapper {

    /**
     * A non-null qualifier selects among bindings of the same type; the parameters producer, when
     * present, supplies arguments to the Koin definition.
     */
    override fun invoke(): AnalyticsWrapper {
        return callbacks.getKoinScope().get<AnalyticsWrapper>(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
