/*
 * Opens a saved library document by id in the same order as the uri import path: observe info,
 * load, bind the paged list, then observe the view model.
 */
package com.cysarex.envisionai.capture.text.document.reader

internal suspend fun DocumentReaderFragment.loadDocumentFromLibrary(documentId: String) {
    observeDocumentInfo()
    viewModel.loadDocumentFromLibrary(documentId)
    viewModel.getLibraryDataPagedList(viewModel.getDocumentPageCount(documentId), documentId).observe(viewLifecycleOwner) {
        submitPagedList(it)
    }
    observeViewModel()
}
