/*
 * Keeps Document records and their pages in a Realm database, running each write inside a blocking
 * write transaction on realm() from BaseRealmManager. Lookups go by the document's id string, and
 * getDocument creates and stores an empty Document, timestamped in seconds, when none matches, so
 * later calls such as addPage or updateDocumentLastReadIndex find a stored record. Documents with
 * showInLibrary false are temporary: saveDocToLibrary sets the flag and a name,
 * getLibraryDocuments lists flagged ones oldest first, and clearDocuments deletes the rest. Most
 * write methods catch and log exceptions rather than throwing, and saveDocToLibrary reports
 * failure by returning false.
 */
package com.cysarex.envisionai.util.realm

import com.cysarex.envisionai.capture.text.document.db.Document
import com.cysarex.envisionai.capture.text.document.db.DocumentPage
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort
import logging.AppLog
import storage.BaseRealmManager

class DocumentRealmManager : BaseRealmManager() {

    /**
     * Whole seconds since the epoch, cut down by integer division, so 1500 ms gives 1.
     */
    private fun currentTimeSeconds() = System.currentTimeMillis() / 1000

    private fun writeDocument(realmDocument: Document) = updateDocument(realmDocument)

    /**
     * With UpdatePolicy.ALL, copyToRealm inserts the document or updates a stored object with the
     * same primary key, and the managed copy returned from writeBlocking is what callers get back.
     */
    private fun updateDocument(realmDocument: Document): Document {
        AppLog.i("updateDocument: $realmDocument")
        return realm().writeBlocking {
            copyToRealm(realmDocument, UpdatePolicy.ALL)
        }
    }

    fun saveDocument(realmDocument: Document) {
        writeDocument(realmDocument)
    }

    /**
     * findLatest gets the live version of the passed document inside the transaction, and if it no
     * longer exists only an error is logged. The index is matched against pageNumber, so adding
     * page 3 twice leaves a single page 3, the newer one, appended at the end of the list.
     */
    fun addPage(document: Document, currentImageIndex: Int, documentPage: DocumentPage) {
        AppLog.i("addPage: document: ${document.id} currentImageIndex: $currentImageIndex, documentPage: $documentPage")
        realm().writeBlocking {
            findLatest(document)?.let { realmDoc ->
                // Replace the page already stored at this index, if any
                realmDoc.pages.find { it.pageNumber == currentImageIndex }?.let {
                    realmDoc.pages.remove(it)
                }
                realmDoc.pages.add(documentPage)
                copyToRealm(realmDoc, UpdatePolicy.ALL)
            } ?: run {
                AppLog.e("addPage: Document not found")
            }
        }
    }

    /**
     * deleteAll removes every object of every type stored in this realm.
     */
    fun deleteAllDocuments() {
        return try {
            realm().writeBlocking {
                deleteAll()
            }
        } catch (e: Exception) {
            AppLog.e(e, "DocumentRealmManager.removeAllData: ")
        }
    }

    /** Drops the documents cached while reading that were never saved to the library. */
    fun clearDocuments() {
        try {
            realm().writeBlocking {
                query(Document::class, "showInLibrary == false").find().forEach { delete(it) }
            }
        } catch (e: Exception) {
            AppLog.e(e, "DocumentRealmManager.clearDocuments: ")
        }
    }

    /**
     * An unknown id is ignored, and first() means at most one match is deleted.
     */
    fun deleteDocument(id: String) {
        try {
            realm().writeBlocking {
                query(Document::class, "id == $0", id)
                    .first().find()?.let {
                        delete(it)
                    }
            }
        } catch (e: Exception) {
            AppLog.e(e, "DocumentRealmManager.deleteDocument: ")
        }
    }

    /**
     * A null or empty id returns null without touching the database, while an unknown id is not an
     * error and creates a new record.
     */
    fun getDocument(id: String?): Document? {
        if (id.isNullOrEmpty()) return null
        AppLog.d("getDocument: with id $id")
        val result: RealmResults<Document> = realm().query(Document::class, "id == $0", id).find()
        return if (result.isEmpty()) {
            AppLog.d("getDocument: Document Created $id")
            val realmProduct = Document().apply {
                this.id = id
                this.timeStamp = currentTimeSeconds()
            }
            writeDocument(realmProduct)
        } else {
            result[0]
        }
    }

    /**
     * True as soon as any document has exactly this name.
     */
    fun hasDocumentWithName(name: String): Boolean {
        return realm().query(Document::class, "name == $0", name).first().find() != null
    }

    fun getLibraryDocuments(): RealmResults<Document> {
        return realm().query(Document::class, "showInLibrary == true").sort(
            "timeStamp",
            Sort.ASCENDING
        ).find()
    }

    /**
     * Unknown ids are skipped without any log.
     */
    fun renameFile(id: String, fileName: String) {
        return try {
            realm().writeBlocking {
                val doc = query(Document::class, "id == $0", id).first().find()
                if (doc != null) {
                    doc.name = fileName
                    copyToRealm(doc, UpdatePolicy.ALL)
                }
            }
        } catch (e: Exception) {
            AppLog.e(e, "DocumentRealmManager.renameFile: ")
        }
    }

    /**
     * Returns true even when no document has the id, since only an exception yields false.
     */
    fun saveDocToLibrary(documentId: String, documentName: String): Boolean {
        return try {
            realm().writeBlocking {
                val doc = query(Document::class, "id == $0", documentId).first().find()
                if (doc != null) {
                    doc.showInLibrary = true
                    doc.name = documentName
                    copyToRealm(doc, UpdatePolicy.ALL)
                    AppLog.i("DocumentRealmManager.saveDocToLibrary: Done Saving")
                }
            }
            true
        } catch (e: Exception) {
            AppLog.e(e, "DocumentRealmManager.saveDocToLibrary: ")
            false
        }
    }

    /**
     * The index is stored as given, with no check against the number of pages.
     */
    fun updateDocumentLastReadIndex(documentId: String, lastReadIndex: Int) {
        return try {
            realm().writeBlocking {
                val doc = query(Document::class, "id == $0", documentId).first().find()
                if (doc != null) {
                    doc.lastReadIndex = lastReadIndex
                    copyToRealm(doc, UpdatePolicy.ALL)
                }
            }
        } catch (e: Exception) {
            AppLog.e(e, "DocumentRealmManager.updateDocumentLastReadIndex: ")
        }
    }
}
