package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.cysarex.envisionai.instant_text.InstantTextViewModel
import kotlin.jvm.functions.Function0

/**
 * Resolves InstantTextViewModel from Koin, using the store of the produced owner and the
 * fragment's scope.
 */
class InstantTextViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: v10.a_2?,
    private val storeOwnerProducer: Function0<*>,
    private val extrasProducer: Function0<*>?,
    private val parametersProducer: Function0<*>?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // Throws ClassCastException unless the producer yields a ViewModelStoreOwner. The store
        // comes from that owner, which need not be this fragment.
        val owner = storeOwnerProducer.invoke() as ViewModelStoreOwner
        val store = owner.viewModelStore
        // A null producer and a null result both fall back to the fragment's default extras.
        val extras = extrasProducer?.invoke() as CreationExtras?
            ?: fragment.getDefaultViewModelCreationExtras()
        val scope = g10.a_2.a(fragment)
        return l10.a_2.c(
            InstantTextViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parametersProducer
        )
    }
}
