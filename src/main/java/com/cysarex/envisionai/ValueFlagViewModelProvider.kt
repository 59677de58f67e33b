package com.cysarex.envisionai

class ValueFlagViewModelProvider(
    private val activity: androidx.activity.ComponentActivity,
    private val qualifier: v10.a_2?,
    private val function: (() -> y4.a_2)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> app.push.review.ValueFlagViewModel {

    override fun invoke(): app.push.review.ValueFlagViewModel {
        val activity = activity
        // Must run after the activity is attached to its Application, or viewModelStore throws.
        val store = activity.viewModelStore
        // Null function means default creation extras; otherwise only function's extras are passed
        // on.
        val extras = function?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = g10.a_2.a(activity)

        // mask 4 leaves the key argument at its default
        return l10.a_2.c(
            app.push.review.ValueFlagViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters,
            4,
            null
        )
    }
}
