/*
 * Resolves PostedFlagViewModel in the activity's ViewModelStore through Koin. The instance is
 * retained across calls and configuration changes for as long as that store lives, and the Koin
 * scope supplies its dependencies.
 */
package com.cysarex.envisionai

import org.koin.android.ext.android.getKoinScope

class PostedFlagViewModelProvider(
    private val activity: androidx.activity.ComponentActivity,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val function: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> app.push.review.PostedFlagViewModel {

    override fun invoke(): app.push.review.PostedFlagViewModel {
        val activity = activity
        val store = activity.viewModelStore
        // Extras come from the supplied function if there is one, otherwise from the activity
        // defaults. A non-null function is always used, because its result type cannot be null.
        val extras = function?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()

        // the key is null: the default key
        return org.koin.viewmodel.resolveViewModel(
            app.push.review.PostedFlagViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
