package com.cysarex.envisionai

class MainViewModelProvider(
    private val activity: androidx.activity.ComponentActivity,
    private val qualifier: v10.a_2?,
    private val function: (() -> y4.a_2)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cysarex.envisionai.MainViewModel {

    override fun invoke(): com.cysarex.envisionai.MainViewModel {
        val activity = activity
        // viewModelStore throws if read before the activity is attached to its Application.
        val store = activity.viewModelStore
        // Caller-supplied extras take precedence; the activity defaults apply only when function
        // is null.
        val extras = function?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = g10.a_2.a(activity)

        // mask 4 leaves the key argument at its default
        return l10.a_2.c(
            com.cysarex.envisionai.MainViewModel::class,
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
