/*
 * Obtains the DocumentCaptureViewModel for a fragment through Koin's getViewModel, forwarding the
 * stored qualifier, state producer, owner producer and parameters on every invocation.
 */
package com.cysarex.envisionai.capture.text.document

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class DocumentCaptureViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: (() -> Bundle)?,
    private val extrasProducer: () -> ViewModelOwner,
    private val parametersProducer: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The owner from extrasProducer supplies the ViewModelStore, so repeated calls with the same
     * owner reuse one instance.
     */
    override fun invoke(): ViewModel = fragment.getViewModel(qualifier, storeProducer, extrasProducer, DocumentCaptureViewModel::class, parametersProducer)
}
