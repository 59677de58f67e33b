/*
 * Supplies DetectRecognizeFaceAnalyzerViewModel from Koin, taking the store from the produced
 * owner and the extras and scope from the fragment.
 */
package com.cysarex.envisionai.landing

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.resolveViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.cysarex.envisionai.scan_find.people.DetectRecognizeFaceAnalyzerViewModel

/**
 * Resolves DetectRecognizeFaceAnalyzerViewModel from Koin.
 */
class DetectRecognizeFaceAnalyzerViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?
) : () -> DetectRecognizeFaceAnalyzerViewModel {
    override fun invoke(): DetectRecognizeFaceAnalyzerViewModel {
        // Calling the producer here rather than in the constructor resolves the owner at call
        // time.
        val owner = storeOwnerProducer.invoke()
        val store = owner.viewModelStore
        val extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras
        // Definitions are looked up in the fragment's Koin scope, whatever owner supplied the
        // store.
        val scope = fragment.getKoinScope()
        // The parameters producer is handed over uncalled, and a null key leaves the store entry
        // to the class and qualifier.
        return resolveViewModel(
            DetectRecognizeFaceAnalyzerViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parametersProducer
        )
    }
}
