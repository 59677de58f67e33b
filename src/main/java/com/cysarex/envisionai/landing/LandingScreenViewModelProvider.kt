package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

/**
 * Resolves LandingScreenViewModel into the produced owner's store. Extras fall back to the
 * fragment's defaults.
 */
class LandingScreenViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: v10.a_2?,
    private val storeOwnerProducer: Function0<*>,
    private val extrasProducer: Function0<*>?,
    private val parametersProducer: Function0<*>?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        val owner = storeOwnerProducer.invoke() as ViewModelStoreOwner
        val store = owner.viewModelStore
        val extras = extrasProducer?.invoke() as CreationExtras?
            ?: fragment.getDefaultViewModelCreationExtras()
        // The scope always comes from the fragment, even when the store belongs to another owner.
        val scope = g10.a_2.a(fragment)
        return l10.a_2.c(
            LandingScreenViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parametersProducer
        )
    }
}
