/*
 * Exposes the stored documents to the library screen as LiveData lists of LibraryItem, and passes
 * clear, delete and rename requests on to DocumentRealmManager. loadDocuments collects the Realm
 * query as a flow, and each emission is mapped to a fresh list and posted to documents. The
 * mutating methods post nothing themselves, so the list changes only when that flow emits.
 * syncFromGlasses runs the remote import on the IO dispatcher and then posts a one-shot event to
 * syncState.
 */
package com.cysarex.envisionai.capture.text.document.library

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.common.ConsumableEvent
import app.library.LibraryItem

import com.cysarex.envisionai.capture.text.document.db.Document
import com.cysarex.envisionai.capture.text.document.library.remote.RemoteDocumentImporter
import com.cysarex.envisionai.util.realm.DocumentRealmManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.AppLog
import io.realm.kotlin.query.RealmResults

class DocumentLibraryViewModel : ViewModel() {

    private val realmManager = DocumentRealmManager()

    private val mutableDocuments = MutableLiveData<ArrayList<LibraryItem>>()
    val documents: LiveData<ArrayList<LibraryItem>> = mutableDocuments

    private val mutableSyncState = MutableLiveData<ConsumableEvent<Boolean>>()
    val syncState: LiveData<ConsumableEvent<Boolean>> = mutableSyncState

    private lateinit var results: RealmResults<Document>

    private fun processResults(results: RealmResults<Document>) {
        AppLog.debug("DocumentLibraryViewModel.processResults: processing results")
        val status = arrayListOf<LibraryItem>()
        results.forEach {
            status.add(
                LibraryItem(it.name, it.id, it.timeStamp)
            )
        }
        AppLog.info("DocumentLibraryViewModel.processResults: $status")
        mutableDocuments.postValue(status)
    }

    fun clearDocuments() {
        realmManager.clearDocuments()
    }

    fun deleteDocument(id: String) {
        realmManager.deleteDocument(id)
    }

    fun loadDocuments() {
        viewModelScope.launch {
            results = realmManager.getLibraryDocuments()
            results.asFlow().collect { processResults(it.list) }
        }
    }

    fun renameDocument(id: String, fileName: String) {
        realmManager.renameFile(id, fileName)
    }

    fun syncFromGlasses(uid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            RemoteDocumentImporter().syncFromGlasses(uid)
            // The event always carries false, whatever the import did, and is posted only after
            // syncFromGlasses returns.
            mutableSyncState.postValue(ConsumableEvent(false))
        }
    }
}
