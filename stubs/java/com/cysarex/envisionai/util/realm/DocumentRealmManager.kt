/*
 * Stand-in for the app's document store (src/main/java/com/cysarex/envisionai/util/realm, left
 * out: it keeps the document reader's pages in Realm Kotlin, whose compiler plugin and native
 * library this build has not). The members the build calls, over documents kept in memory for
 * the life of the process: the reader caches imported documents' pages here and reads them back.
 */
package com.cysarex.envisionai.util.realm

import com.cysarex.envisionai.capture.text.document.db.Document
import com.cysarex.envisionai.capture.text.document.db.DocumentPage

class DocumentRealmManager {

    /** As the store does: an unknown id makes and keeps a new, empty document. */
    fun getDocument(id: String?): Document? {
        if (id.isNullOrEmpty()) return null
        return synchronized(documents) {
            documents.getOrPut(id) { Document().apply { this.id = id; timeStamp = System.currentTimeMillis() / 1000 } }
        }
    }

    /** The page stored at [currentImageIndex] gives way to [documentPage]. */
    fun addPage(document: Document, currentImageIndex: Int, documentPage: DocumentPage) = synchronized(documents) {
        documents[document.id]?.pages?.let { pages ->
            pages.find { it.pageNumber == currentImageIndex }?.let(pages::remove)
            pages.add(documentPage)
        }
        Unit
    }

    fun hasDocumentWithName(name: String): Boolean = synchronized(documents) { documents.values.any { it.name == name } }

    fun saveDocToLibrary(documentId: String, documentName: String): Boolean = synchronized(documents) {
        documents[documentId]?.let { it.showInLibrary = true; it.name = documentName }
        true
    }

    fun updateDocumentLastReadIndex(documentId: String, lastReadIndex: Int) = synchronized(documents) {
        documents[documentId]?.lastReadIndex = lastReadIndex
    }

    fun deleteAllDocuments() = synchronized(documents) { documents.clear() }

    fun close() = Unit

    private companion object {
        val documents = LinkedHashMap<String, Document>()
    }
}
