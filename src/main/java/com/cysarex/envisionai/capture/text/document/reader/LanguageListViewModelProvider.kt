/*
 * Resolves LanguageListViewModel through Koin each time the provider is invoked, looking it up in
 * the store of whichever owner ownerProducer returns, so that owner decides whether the instance
 * is shared with the activity or kept per fragment.
 */
package com.cysarex.envisionai.capture.text.document.reader

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import language.list.LanguageListViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class LanguageListViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val storeOwner = ownerProducer()
        val viewModelStore = storeOwner.viewModelStore
        // An explicit extras producer wins; otherwise an activity owner supplies its own default
        // extras, and any other owner falls back to the fragment's.
        val creationExtras = extrasProducer?.invoke()
            ?: (storeOwner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            LanguageListViewModel::class,
            viewModelStore,
            null,
            creationExtras,
            qualifier,
            scope,
            parameters,
        )
    }
}
