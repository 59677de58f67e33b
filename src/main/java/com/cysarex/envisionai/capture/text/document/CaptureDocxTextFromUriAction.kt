/*
 * Imports a DOCX or EPUB document whose uri comes from the fragment's "uri" argument, then hands
 * the resulting pages to the fragment. The uri is stored on the fragment first, and without one
 * nothing runs. The import, the page query and the observer registration run in order in one
 * main-thread coroutine tied to the fragment's view lifecycle.
 */
package com.cysarex.envisionai.capture.text.document

import androidx.lifecycle.lifecycleScope
import com.cysarex.envisionai.actionstracking.ActionsRepo
import com.cysarex.envisionai.capture.text.MIME_TYPES
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CaptureDocxTextFromUriAction(private val fragment: DocumentCaptureFragment, private val types: MIME_TYPES) : () -> Unit {
    override fun invoke() {
        fragment.documentSubtitle = fragment.requireArguments().getString("uri")
        if (fragment.documentSubtitle != null) {
            ActionsRepo.trackAction("documentText")
            fragment.stopTtsEngine()
            fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                fragment.onImportStarted()
                // Any other type skips the import but still queries pages for the uri.
                if (types == MIME_TYPES.DOCX) {
                    fragment.analyticsWrapper.importFilesEvent("docx")
                    fragment.viewModel.importDocx(fragment.documentSubtitle!!)
                } else if (types == MIME_TYPES.EPUB) {
                    fragment.analyticsWrapper.importFilesEvent("epub")
                    fragment.viewModel.importEpub(fragment.documentSubtitle!!)
                }
                // The pages are keyed by the hash of the document's uri
                fragment.viewModel.getPages(fragment.pageSize, fragment.documentSubtitle.hashCode().toString())
                    .observe(fragment.viewLifecycleOwner, ImportLiveDataObserver(fragment))
                // Runs right after the observer is registered, not after the first page list
                // arrives.
                fragment.onImportFinished()
            }
        }
    }
}
