/*
 * Resolves a FeatureFeedbackActionTracker from the Koin container reached through the component
 * callbacks, using the stored qualifier and parameters, each time it is invoked.
 */
package com.cysarex.envisionai.capture.text.document

import android.content.ComponentCallbacks
import com.cysarex.envisionai.feature_feedback.FeatureFeedbackActionTracker
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class FeatureFeedbackTrackerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any? {
    /**
     * Koin's get throws if no definition matches; the () -> Any? type hides the narrower return
     * type.
     */
    override fun invoke(): FeatureFeedbackActionTracker = callbacks.getKoin().get<FeatureFeedbackActionTracker>(qualifier, parameters)
}
