package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.cysarex.envisionai.scan_find.objs.ObjectDetectionViewModel
import kotlin.jvm.functions.Function0

/**
 * Resolves ObjectDetectionViewModel from Koin.
 */
class ObjectDetectionViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: v10.a_2?,
    private val storeOwnerProducer: Function0<*>,
    private val extrasProducer: Function0<*>?,
    private val parametersProducer: Function0<*>?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        val owner = storeOwnerProducer.invoke() as ViewModelStoreOwner
        // The cast above throws if the produced owner is not a ViewModelStoreOwner. This store
        // need not be the fragment's.
        val store = owner.viewModelStore
        // Falls back to the fragment's default extras when no producer is given or it returns
        // null.
        val extras = extrasProducer?.invoke() as CreationExtras?
            ?: fragment.getDefaultViewModelCreationExtras()
        val scope = g10.a_2.a(fragment)
        return l10.a_2.c(
            ObjectDetectionViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parametersProducer
        )
    }
}
