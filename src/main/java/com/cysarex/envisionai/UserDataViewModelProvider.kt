/*
 * Resolves UserDataViewModel from the activity's ViewModelStore through Koin, creating it only
 * when the store has no instance under the default key. Later calls on the same activity return
 * that retained instance.
 */
package com.cysarex.envisionai

import org.koin.android.ext.android.getKoinScope

class UserDataViewModelProvider(
    private val activity: androidx.activity.ComponentActivity,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val function: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cysarex.envisionai.login.user.UserDataViewModel {

    override fun invoke(): com.cysarex.envisionai.login.user.UserDataViewModel {
        val activity = activity
        val store = activity.viewModelStore
        // The activity's default creation extras are used only when no extras function was passed
        // in, because a supplied function never yields null.
        val extras = function?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()

        return org.koin.viewmodel.resolveViewModel(
            com.cysarex.envisionai.login.user.UserDataViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters)
    }
}
