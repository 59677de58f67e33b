package com.cysarex.envisionai.capture.text.document.reader

/**
 * Same observer order as the uri path, keyed directly by documentId.
 */
private suspend fun DocumentReaderFragment.loadDocumentFromLibrary(documentId: String) {
    observeDocumentInfo()
    viewModel.loadDocumentFromLibrary(documentId)
    viewModel.getLibraryDataPagedList(pageCount, documentId).observe(viewLifecycleOwner) {
        submitPagedList(it)
    }
    observeViewModel()
}
