/*
 * Obtains MainViewModel through Koin's resolveViewModel, backed by the activity's ViewModelStore.
 * Repeated calls against the same store return the retained instance instead of building a new
 * one.
 */
package com.cysarex.envisionai

import org.koin.android.ext.android.getKoinScope

class MainViewModelProvider(
    private val activity: androidx.activity.ComponentActivity,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val function: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cysarex.envisionai.MainViewModel {

    override fun invoke(): com.cysarex.envisionai.MainViewModel {
        val activity = activity
        val store = activity.viewModelStore
        // The function's type returns non-null extras, so the activity defaults are used only when
        // no function was supplied.
        val extras = function?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()

        // A null key lets Koin derive the store key from the class and qualifier. Two providers
        // with the same qualifier therefore share one MainViewModel.
        return org.koin.viewmodel.resolveViewModel(
            com.cysarex.envisionai.MainViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters)
    }
}
