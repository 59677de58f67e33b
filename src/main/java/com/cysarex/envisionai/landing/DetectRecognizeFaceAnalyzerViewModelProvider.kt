package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.cysarex.envisionai.scan_find.people.DetectRecognizeFaceAnalyzerViewModel
import kotlin.jvm.functions.Function0

/**
 * Resolves DetectRecognizeFaceAnalyzerViewModel from Koin.
 */
class DetectRecognizeFaceAnalyzerViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: v10.a_2?,
    private val storeOwnerProducer: Function0<*>,
    private val extrasProducer: Function0<*>?,
    private val parametersProducer: Function0<*>?
) : Function0<ViewModel> {
    /**
     * The producers run anew on each call. The owner must be a ViewModelStoreOwner, and extras
     * default to the fragment's own.
     */
    override fun invoke(): ViewModel {
        val owner = storeOwnerProducer.invoke() as ViewModelStoreOwner
        val store = owner.viewModelStore
        val extras = extrasProducer?.invoke() as CreationExtras?
            ?: fragment.getDefaultViewModelCreationExtras()
        // The fragment's scope is used here even if the store belongs to another owner.
        val scope = g10.a_2.a(fragment)
        return l10.a_2.c(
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
