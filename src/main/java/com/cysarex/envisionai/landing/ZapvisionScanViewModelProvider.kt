package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.cysarex.envisionai.zapvision.ZapvisionScanViewModel
import kotlin.jvm.functions.Function0

/**
 * Resolves ZapvisionScanViewModel from Koin into the store of whichever owner the producer
 * returns.
 */
class ZapvisionScanViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: v10.a_2?,
    private val storeOwnerProducer: Function0<*>,
    private val extrasProducer: Function0<*>?,
    private val parametersProducer: Function0<*>?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        val owner = storeOwnerProducer.invoke() as ViewModelStoreOwner
        val store = owner.viewModelStore
        // Used as given when non-null. Otherwise the fragment's default creation extras apply.
        val extras = extrasProducer?.invoke() as CreationExtras?
            ?: fragment.getDefaultViewModelCreationExtras()
        val scope = g10.a_2.a(fragment)
        return l10.a_2.c(
            ZapvisionScanViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parametersProducer
        )
    }
}
