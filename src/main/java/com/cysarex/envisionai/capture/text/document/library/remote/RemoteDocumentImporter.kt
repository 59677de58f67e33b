package com.cysarex.envisionai.capture.text.document.library.remote

import com.cysarex.envisionai.capture.text.DocxManager
import com.cysarex.envisionai.capture.text.document.db.DocumentPage
import com.cysarex.envisionai.capture.text.document.db.ParagraphPojo
import com.cysarex.envisionai.util.realm.DocumentRealmManager
import io.realm.kotlin.ext.realmListOf
import logging.AppLog
import java.util.UUID

/**
 * Brings the text documents the glasses left in the user's storage folder into the library: each
 * file becomes a library document named by its first line, its blank-line-separated paragraphs
 * four to a page, as the DOCX reader pages them.
 */
class RemoteDocumentImporter {

    suspend fun syncFromGlasses(uid: String) {
        val files = FirebaseStorageHelper().getRemoteDocuments(uid)
        val realmManager = DocumentRealmManager()
        files.forEach { file ->
            val paragraphs = file.readText().split(Regex("\\n\\s*\\n")).map(String::trim).filter(String::isNotEmpty)
            if (paragraphs.isEmpty()) return@forEach
            val document = realmManager.getDocument(UUID.randomUUID().toString()) ?: return@forEach
            paragraphs.chunked(DocxManager.getPageSize()).forEachIndexed { index, chunk ->
                realmManager.addPage(document, index, DocumentPage().apply {
                    pageNumber = index
                    text = realmListOf(*chunk.map { ParagraphPojo().apply { text = it; languageCode = "en" } }.toTypedArray())
                })
            }
            realmManager.saveDocToLibrary(document.id, paragraphs.first().lineSequence().first().take(40))
            AppLog.info("RemoteDocumentImporter.syncFromGlasses: imported ${file.name}")
            file.delete()
        }
        realmManager.close()
    }
}
