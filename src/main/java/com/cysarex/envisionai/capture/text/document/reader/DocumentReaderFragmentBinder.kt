/*
 * Function object that binds a root view to FragmentDocumentReaderBinding, for APIs taking a
 * (View) -> binding lambda.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.view.View
import databinding.FragmentDocumentReaderBinding

internal object DocumentReaderFragmentBinder : (View) -> FragmentDocumentReaderBinding {
    override fun invoke(p0: View) = FragmentDocumentReaderBinding.bind(p0)
}
