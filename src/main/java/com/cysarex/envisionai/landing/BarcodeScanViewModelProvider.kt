package com.cysarex.envisionai.landing

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.resolveViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.cysarex.envisionai.barcode_scan.BarcodeScanViewModel

/**
 * Resolves BarcodeScanViewModel from Koin, using the store of the produced owner and the
 * fragment's scope.
 */
class BarcodeScanViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?
) : () -> BarcodeScanViewModel {
    override fun invoke(): BarcodeScanViewModel {
        // The producer runs on every call.
        val owner = storeOwnerProducer.invoke()
        val store = owner.viewModelStore
        // Null falls back to the fragment's defaults.
        val extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(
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
