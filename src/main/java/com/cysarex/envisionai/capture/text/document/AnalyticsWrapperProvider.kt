/*
 * Resolves an AnalyticsWrapper from the Koin container reached through the component callbacks,
 * using the stored qualifier and parameters, each time it is invoked.
 */
package com.cysarex.envisionai.capture.text.document

import android.content.ComponentCallbacks
import com.cysarex.envisionai.util.AnalyticsWrapper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AnalyticsWrapperProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any? {
    /**
     * Koin's get throws if no definition matches; callers typed by () -> Any? see Any? and must
     * cast.
     */
    override fun invoke(): AnalyticsWrapper = callbacks.getKoin().get<AnalyticsWrapper>(qualifier, parameters)
}
