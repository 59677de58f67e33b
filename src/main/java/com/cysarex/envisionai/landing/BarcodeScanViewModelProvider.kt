package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.cysarex.envisionai.barcode_scan.BarcodeScanViewModel
import kotlin.jvm.functions.Function0

/**
 * Resolves BarcodeScanViewModel from Koin, using the store of the produced owner and the
 * fragment's scope.
 */
class BarcodeScanViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: v10.a_2?,
    private val storeOwnerProducer: Function0<*>,
    private val extrasProducer: Function0<*>?,
    private val parametersProducer: Function0<*>?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // The producer runs on every call and must yield a ViewModelStoreOwner, or the cast
        // throws.
        val owner = storeOwnerProducer.invoke() as ViewModelStoreOwner
        val store = owner.viewModelStore
        // A non-null result that is not CreationExtras makes this cast throw. Null falls back to
        // the fragment's defaults.
        val extras = extrasProducer?.invoke() as CreationExtras?
            ?: fragment.getDefaultViewModelCreationExtras()
        val scope = g10.a_2.a(fragment)
        return l10.a_2.c(
            BarcodeScanViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parametersProducer
        )
    }
}
