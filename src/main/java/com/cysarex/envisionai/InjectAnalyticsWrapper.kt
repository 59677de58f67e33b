/*
 * Looks up an AnalyticsWrapper in the Koin scope of the given component each time it is invoked,
 * passing the stored qualifier and parameters. Whether calls share one instance depends on the
 * Koin definition.
 */
package com.cysarex.envisionai

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope

class InjectAnalyticsWrapper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cysarex.common.analytics.AnalyticsWrapper {

    override fun invoke(): com.cysarex.common.analytics.AnalyticsWrapper {
        // The scope is fetched on every call instead of being held.
        val scope = callbacks.getKoinScope()
        return scope.get(
            com.cysarex.common.analytics.AnalyticsWrapper::class,
            qualifier,
            parameters
        )
    }
}
