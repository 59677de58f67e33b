package com.cysarex.envisionai

class UserDataViewModelProvider(
    private val activity: androidx.activity.ComponentActivity,
    private val qualifier: v10.a_2?,
    private val function: (() -> y4.a_2)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cysarex.envisionai.login.user.UserDataViewModel {

    override fun invoke(): com.cysarex.envisionai.login.user.UserDataViewModel {
        val activity = activity
        // Reading viewModelStore before the activity is attached to its Application throws
        // IllegalStateException.
        val store = activity.viewModelStore
        // A non-null function's result replaces the activity's default creation extras entirely.
        val extras = function?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = g10.a_2.a(activity)

        // mask 4 leaves the key argument at its default
        return l10.a_2.c(
            com.cysarex.envisionai.login.user.UserDataViewModel::class,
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
