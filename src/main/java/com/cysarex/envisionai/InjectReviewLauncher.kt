/*
 * Looks up a ReviewLauncher in the component's Koin scope on each invocation, passing the stored
 * qualifier and parameters. It keeps no reference to the result, so any reuse comes from Koin.
 */
package com.cysarex.envisionai

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope

class InjectReviewLauncher(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> app.push.review.ReviewLauncher {

    override fun invoke(): app.push.review.ReviewLauncher {
        val scope = callbacks.getKoinScope()
        return scope.get(
            app.push.review.ReviewLauncher::class,
            qualifier,
            parameters
        )
    }
}
