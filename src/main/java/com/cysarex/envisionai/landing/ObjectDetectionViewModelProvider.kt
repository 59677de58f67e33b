/*
 * Produces ObjectDetectionViewModel through Koin from the produced owner's store, with creation
 * extras and Koin scope drawn from the fragment.
 */
package com.cysarex.envisionai.landing

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.resolveViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.cysarex.envisionai.scan_find.objs.ObjectDetectionViewModel

/**
 * Resolves ObjectDetectionViewModel from Koin.
 */
class ObjectDetectionViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?
) : () -> ObjectDetectionViewModel {
    override fun invoke(): ObjectDetectionViewModel {
        // The producer runs on every invoke rather than once at construction.
        val owner = storeOwnerProducer.invoke()
        // This store need not be the fragment's.
        val store = owner.viewModelStore
        // A null extras producer falls back to the fragment's defaults.
        val extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras
        // The scope comes from the fragment even when the store does not.
        val scope = fragment.getKoinScope()
        // A null key makes the store reuse an existing instance for the same class and qualifier.
        return resolveViewModel(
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
