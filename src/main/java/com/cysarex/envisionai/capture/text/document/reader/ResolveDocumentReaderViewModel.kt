/*
 * Obtains the DocumentReaderViewModel through Koin's view-model resolution, tying it to the
 * view-model store of a chosen owner and to the fragment's Koin scope.
 */
package com.cysarex.envisionai.capture.text.document.reader

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ResolveDocumentReaderViewModel(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
): () -> DocumentReaderViewModel {

    /**
     * The owner is produced at each call, so the owner returned decides which store holds the
     * model and therefore who shares it. Creation extras come from the producer when one is given,
     * otherwise from the fragment's default extras. Dependencies are resolved through the
     * fragment's Koin scope with the stored qualifier and parameters.
     */
    override fun invoke(): DocumentReaderViewModel {
        return resolveViewModel(
            DocumentReaderViewModel::class,
            storeOwner().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
