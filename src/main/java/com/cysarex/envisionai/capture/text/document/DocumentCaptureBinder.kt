/*
 * Wraps the binding's static bind method as a (View) -> FragmentDocumentCaptureResultBinding
 * function object, so the document capture result layout can be bound wherever a function is
 * expected.
 */
package com.cysarex.envisionai.capture.text.document

import android.view.View
import com.cysarex.envisionai.databinding.FragmentDocumentCaptureResultBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The superclass arguments name the referenced method: arity 1, owner class, name and JVM
 * signature.
 */
internal object DocumentCaptureBinder : FunctionReferenceImpl(1, FragmentDocumentCaptureResultBinding::class.java, "bind", "bind(Landroid/view/View;)Lcom/cysarex/envisionai/databinding/FragmentDocumentCaptureResultBinding;", 0), Function1<View, FragmentDocumentCaptureResultBinding> {
    override fun invoke(view: View): FragmentDocumentCaptureResultBinding = FragmentDocumentCaptureResultBinding.bind(view)
}
