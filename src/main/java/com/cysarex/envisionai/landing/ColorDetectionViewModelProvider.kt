/*
 * Builds ColorDetectionViewModel through Koin on each call, pairing the ViewModel store of
 * whichever owner the producer returns with the fragment's creation extras and Koin scope.
 */
package com.cysarex.envisionai.landing

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.resolveViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.cysarex.envisionai.color_detection.ColorDetectionViewModel

/**
 * Resolves ColorDetectionViewModel from Koin, using the store of the produced owner and the
 * fragment's scope.
 */
class ColorDetectionViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?
) : () -> ColorDetectionViewModel {
    override fun invoke(): ColorDetectionViewModel {
        // The owner is produced anew on each invoke, so the store is not fixed at construction.
        val owner = storeOwnerProducer.invoke()
        val store = owner.viewModelStore
        // A null extras producer falls back to the fragment's defaults, even when the store
        // belongs to another owner.
        val extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // With the key null, the store entry follows the class and qualifier, so repeat calls on
        // one store get the same instance.
        return resolveViewModel(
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
