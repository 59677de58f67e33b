/*
 * Supplies ZapvisionScanViewModel from Koin, pairing the produced owner's store with the
 * fragment's creation extras and Koin scope.
 */
package com.cysarex.envisionai.landing

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.resolveViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.cysarex.envisionai.zapvision.ZapvisionScanViewModel

class ZapvisionScanViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?
) : () -> ZapvisionScanViewModel {
    /**
     * The owner and extras producers both run fresh on each call, owner first.
     */
    override fun invoke(): ZapvisionScanViewModel {
        val owner = storeOwnerProducer.invoke()
        val store = owner.viewModelStore
        // With no extras producer the fragment's defaults are used, whichever owner gave the
        // store.
        val extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // The parameters producer goes to Koin uncalled, and a null key ties the store entry to
        // the class and qualifier.
        return resolveViewModel(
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
