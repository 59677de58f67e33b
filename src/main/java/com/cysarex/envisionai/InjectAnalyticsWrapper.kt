package com.cysarex.envisionai

import android.content.ComponentCallbacks

class InjectAnalyticsWrapper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: v10.a_2?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cysarex.common.analytics.AnalyticsWrapper {

    /**
     * Resolves on every invocation, and nothing is cached here; null qualifier or parameters are
     * passed through unchanged.
     */
    override fun invoke(): com.cysarex.common.analytics.AnalyticsWrapper {
        val scope = g10.a_2.a(callbacks)
        return scope.e(
            com.cysarex.common.analytics.AnalyticsWrapper::class,
            qualifier,
            parameters
        )
    }
}
