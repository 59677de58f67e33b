/*
 * Supplies a ValueFlagViewModel each time it is invoked, which lets it serve as the producer for a
 * lazy view model property. Each call asks for a store owner, picks creation extras, and passes
 * them with the fragment's Koin scope to Koin's resolveViewModel.
 */
package com.cysarex.envisionai.landing

import org.koin.viewmodel.resolveViewModel
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.push.review.ValueFlagViewModel

// Resolves the view model from Koin against the owner's store.
class AccessibilityViewModelProvider(
    private val fragment: Fragment,
    private val inGraph: Qualifier?,
    private val storeOwnerProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parametersProducer: Function0<ParametersHolder>?
) : () -> ValueFlagViewModel {
    override fun invoke(): ValueFlagViewModel {
        val viewModelStoreOwner = storeOwnerProducer()
        val viewModelStore = viewModelStoreOwner.viewModelStore
        // An explicit extras producer wins. Otherwise an activity owner lends its own default
        // extras, and any other owner falls back to this fragment's defaults.
        val creationExtras = extrasProducer?.invoke()
            ?: (viewModelStoreOwner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: fragment.defaultViewModelCreationExtras
        // The scope always comes from the fragment, even when the store belongs to the activity.
        val scope = fragment.getKoinScope()

        return resolveViewModel(
            ValueFlagViewModel::class,
            viewModelStore,
            null,
            creationExtras,
            inGraph,
            scope,
            parametersProducer
        )
    }
}
