package com.cysarex.envisionai.capture.text.document

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.cysarex.envisionai.capture.text.document.paging.DocumentPage

/** Hands every paged list of the imported document to the fragment. */
internal class ImportLiveDataObserver(private val fragment: DocumentCaptureFragment) : Observer<PagedList<DocumentPage>> {
    /**
     * LiveData calls this on the main thread for every new list, so each refreshed list replaces
     * the shown one.
     */
    override fun onChanged(pagedList: PagedList<DocumentPage>) {
        fragment.showPagedList(pagedList)
    }
}
