package com.cysarex.envisionai

import android.content.ComponentCallbacks

class InjectReviewLauncher(
    private val callbacks: ComponentCallbacks,
    private val qualifier: v10.a_2?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> app.push.review.ReviewLauncher {

    /**
     * Qualifier and parameters pass through unchanged; repeated calls repeat the lookup rather
     * than reuse a result.
     */
    override fun invoke(): app.push.review.ReviewLauncher {
        val scope = g10.a_2.a(callbacks)
        return scope.e(
            app.push.review.ReviewLauncher::class,
            qualifier,
            parameters
        )
    }
}
