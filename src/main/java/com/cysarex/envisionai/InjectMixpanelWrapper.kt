/*
 * Looks up a MixpanelWrapper in the Koin scope of the given component each time it is invoked. The
 * qualifier picks among several matching definitions, and parameters are passed through to the
 * factory.
 */
package com.cysarex.envisionai

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope

class InjectMixpanelWrapper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cysarex.common.analytics.MixpanelWrapper {

    override fun invoke(): com.cysarex.common.analytics.MixpanelWrapper {
        val scope = callbacks.getKoinScope()
        return scope.get(
            com.cysarex.common.analytics.MixpanelWrapper::class,
            qualifier,
            parameters
        )
    }
}
