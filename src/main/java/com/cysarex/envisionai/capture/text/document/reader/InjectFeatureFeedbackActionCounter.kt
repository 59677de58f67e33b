/*
 * Acts as a deferred provider of the FeatureFeedbackActionCounter, fetching it from the
 * component's Koin scope whenever the function is called instead of at construction.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.content.ComponentCallbacks
import com.cysarex.envisionai.feature_feedback.FeatureFeedbackActionCounter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class InjectFeatureFeedbackActionCounter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): () -> FeatureFeedbackActionCounter {

    /**
     * The optional qualifier and parameters producer are passed unchanged, so null means an
     * unqualified lookup with no definition arguments.
     */
    override fun invoke(): FeatureFeedbackActionCounter {
        return callbacks.getKoinScope().get<FeatureFeedbackActionCounter>(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
