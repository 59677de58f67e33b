package com.cysarex.envisionai.capture.text.document.library.remote

import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ListResult
import com.google.firebase.storage.StorageReference

import kotlinx.coroutines.tasks.await

import logging.AppLog

import java.io.File

class FirebaseStorageHelper {

    private val storage = FirebaseStorage.getInstance()

    private suspend fun deleteFile(ref: StorageReference): Boolean {
        return try {
            ref.delete().await()
            AppLog.debug("FirebaseStorageHelper.deleteFile: File Delete Success " + "path:${ref.path} " + "name:${ref.name}")
            true
        } catch (ex: Exception) {
            AppLog.error(ex, "FirebaseStorageHelper.deleteFile: " + "path:${ref.path} " + "name:${ref.name}")
            false
        }
    }

    private suspend fun downloadFile(ref: StorageReference): File? {
        // File.createTempFile needs a prefix of at least three characters, and this call is
        // inside the try, so a shorter name makes this download return null. The suffix has no dot, so names
        // end in "txt".
        var localFile: File? = null
        return try {
            localFile = File.createTempFile(ref.name, "txt")
            ref.getFile(localFile).await()
            AppLog.debug("FirebaseStorageHelper.downloadFile: File Download Success " + "path:${ref.path} " + "name:${ref.name}")
            localFile
        } catch (ex: Exception) {
            AppLog.error(ex, "FirebaseStorageHelper.downloadFile: " + "path:${ref.path} " + "name:${ref.name}")
            localFile?.delete()
            null
        }
    }

    private fun getDocumentRef(path: String): StorageReference {
        // Every path is resolved under "library/".
        return storage.reference.child("library/$path")
    }

    // Downloads every remote document and removes each one from storage once it is stored locally.
    suspend fun getRemoteDocuments(path: String): ArrayList<File> {
        val ref = getDocumentRef(path)
        val documentFiles = arrayListOf<File>()
        return try {
            val list: ListResult = ref.listAll().await()
            list.items.forEach { item ->
                AppLog.debug("FirebaseStorageHelper.getDocumentList: ${item.name}")
                val file = downloadFile(item)
                // The remote copy is deleted only after its download succeeds, so a failed
                // download is retried on the next sync. A failed delete is ignored.
                file?.let {
                    documentFiles.add(file)
                    deleteFile(item)
                }
            }
            documentFiles
        } catch (e: Exception) {
            AppLog.error(e, "FirebaseStorageHelper.getDocumentList: " + "path:${ref.path} " + "name:${ref.name}")
            documentFiles
        }
    }
}
