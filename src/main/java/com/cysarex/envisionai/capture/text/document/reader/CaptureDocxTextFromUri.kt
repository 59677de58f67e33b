/*
 * Starts reading an imported DOCX or EPUB from the fragment's uri: it begins observing document
 * info, logs an import event, has the view model load the file, then binds the paged page list and
 * the view-model observers.
 */
package com.cysarex.envisionai.capture.text.document.reader

import com.cysarex.envisionai.capture.text.MIME_TYPES

internal suspend fun DocumentReaderFragment.captureDocxTextFromUri(types: MIME_TYPES) {
    observeDocumentInfo()

    // Any other type skips loading and the import event, but the page list below is still bound.
    when (types) {
        MIME_TYPES.DOCX -> {
            analyticsWrapper.importFilesEvent("docx")
            viewModel.loadDocx(uri)
        }

        MIME_TYPES.EPUB -> {
            analyticsWrapper.importFilesEvent("epub")
            viewModel.loadEpub(uri)
        }

        else -> {}
    }
    // The document is keyed in the library by the hash of its uri
    val documentId = uri.hashCode().toString()
    viewModel.getLibraryDataPagedList(viewModel.getDocumentPageCount(documentId), documentId).observe(viewLifecycleOwner) {
        submitPagedList(it)
    }
    observeViewModel()
}
