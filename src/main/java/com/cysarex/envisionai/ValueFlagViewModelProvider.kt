/*
 * Resolves ValueFlagViewModel in the activity's ViewModelStore through Koin's resolveViewModel,
 * passing the stored qualifier and parameters. The first call creates the instance, and later
 * calls on the same store return it.
 */
package com.cysarex.envisionai

import org.koin.android.ext.android.getKoinScope

class ValueFlagViewModelProvider(
    private val activity: androidx.activity.ComponentActivity,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val function: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> app.push.review.ValueFlagViewModel {

    override fun invoke(): app.push.review.ValueFlagViewModel {
        val activity = activity
        val store = activity.viewModelStore
        // A supplied extras function always takes priority; the activity's default extras apply
        // only when that function is null.
        val extras = function?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()

        // the key is null: the default key
        return org.koin.viewmodel.resolveViewModel(
            app.push.review.ValueFlagViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
