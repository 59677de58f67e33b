package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.cysarex.envisionai.color_detection.ColorDetectionViewModel
import kotlin.jvm.functions.Function0

/**
 * Resolves ColorDetectionViewModel from Koin, using the store of the produced owner and the
 * fragment's scope.
 */
class ColorDetectionViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: v10.a_2?,
    private val storeOwnerProducer: Function0<*>,
    private val extrasProducer: Function0<*>?,
    private val parametersProducer: Function0<*>?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // A producer that returns the host activity puts the ViewModel in that activity's store,
        // where its fragments share it.
        val owner = storeOwnerProducer.invoke() as ViewModelStoreOwner
        val store = owner.viewModelStore
        val extras = extrasProducer?.invoke() as CreationExtras?
            ?: fragment.getDefaultViewModelCreationExtras()
        // The scope is taken from the fragment, whichever owner supplied the store.
        val scope = g10.a_2.a(fragment)
        return l10.a_2.c(
            ColorDetectionViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parametersProducer
        )
    }
}
