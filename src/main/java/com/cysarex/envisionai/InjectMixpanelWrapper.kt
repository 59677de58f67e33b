package com.cysarex.envisionai

import android.content.ComponentCallbacks

/**
 * Holds only the lookup inputs; the wrapper itself is obtained fresh whenever invoke is called,
 * never stored.
 */
class InjectMixpanelWrapper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: v10.a_2?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cysarex.common.analytics.MixpanelWrapper {

    override fun invoke(): com.cysarex.common.analytics.MixpanelWrapper {
        val scope = g10.a_2.a(callbacks)
        return scope.e(
            com.cysarex.common.analytics.MixpanelWrapper::class,
            qualifier,
            parameters
        )
    }
}
