package com.cysarex.envisionai.landing

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.resolveViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.cysarex.envisionai.instant_text.InstantTextViewModel

/**
 * Resolves InstantTextViewModel from Koin, using the store of the produced owner and the
 * fragment's scope.
 */
class InstantTextViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?
) : () -> InstantTextViewModel {
    override fun invoke(): InstantTextViewModel {
        // The store comes from that owner, which need not be this fragment.
        val owner = storeOwnerProducer.invoke()
        val store = owner.viewModelStore
        // A null producer and a null result both fall back to the fragment's default extras.
        val extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(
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
