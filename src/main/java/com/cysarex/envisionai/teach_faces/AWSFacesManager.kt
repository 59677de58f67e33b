package com.cysarex.envisionai.teach_faces

import com.amazonaws.services.rekognition.AmazonRekognitionClient
import com.amazonaws.services.rekognition.model.CreateCollectionRequest
import com.amazonaws.services.rekognition.model.DeleteFacesRequest
import com.amazonaws.services.rekognition.model.Face
import com.amazonaws.services.rekognition.model.Image
import com.amazonaws.services.rekognition.model.IndexFacesRequest
import com.amazonaws.services.rekognition.model.ListFacesRequest
import com.amazonaws.services.rekognition.model.ResourceAlreadyExistsException
import timber.log.Timber
import java.nio.ByteBuffer

/**
 * Indexing, listing and creation use this collectionId, while deleteFaces takes its own.
 */
class AWSFacesManager(private val client: AmazonRekognitionClient, private val collectionId: String) {

    /**
     * Failures from indexFaces are logged and rethrown, so callers learn that a face was not
     * stored.
     */
    private suspend fun saveFaceFromBitmap(byteArray: ByteArray, userId: String) {
        val byteBuffer = ByteBuffer.wrap(byteArray)
        val image = Image().withBytes(byteBuffer)

        val indexFacesRequest = IndexFacesRequest()
            .withImage(image)
            .withCollectionId(collectionId)
            .withExternalImageId(userId)

        try {
            client.indexFaces(indexFacesRequest)
        } catch (e: Exception) {
            Timber.d(e, "AWSFacesManager.saveFaceFromBitmap: ")
            throw e
        }
    }

    suspend fun addFacesToCollection(bitmapList: ArrayList<ByteArray>, userId: String) {
        // Spaces become underscores before the id is stored as the external image id, e.g. "first
        // last" becomes "first_last".
        val userId = userId.replace(" ", "_")
        // Images are indexed one at a time in list order, and a failure on one stops the rest and
        // reaches the caller.
        bitmapList.forEach { bitmap ->
            saveFaceFromBitmap(bitmap, userId)
        }
    }

    /**
     * Both an existing collection and any other error are only logged, so repeated calls do not
     * throw. A missing collection shows when indexing or listing fails.
     */
    suspend fun createCollection() {
        val collection = CreateCollectionRequest().withCollectionId(collectionId)

        try {
            client.createCollection(collection)
        } catch (e: ResourceAlreadyExistsException) {
            Timber.d(e, "AWSFacesManager.createCollection: ")
        } catch (e: Exception) {
            Timber.d(e, "AWSFacesManager.createCollection: ")
        }
    }

    /**
     * Errors from deleteFaces reach the caller.
     */
    suspend fun deleteFaces(collectionId: String, faceIdList: ArrayList<String>) {
        val deleteRequest = DeleteFacesRequest().withCollectionId(collectionId).withFaceIds(faceIdList)
        client.deleteFaces(deleteRequest)
    }

    /**
     * Returns distinct external image ids in first-seen order, e.g. [a, b, a] gives [a, b]; a null
     * id is kept once.
     */
    fun getExternalImageIds(faceList: ArrayList<Face>): ArrayList<String?> {
        val externalImageIdList = arrayListOf<String?>()
        for (face in faceList) {
            val externalImageId = face.externalImageId
            if (!externalImageIdList.contains(externalImageId)) {
                externalImageIdList.add(externalImageId)
            }
        }
        return externalImageIdList
    }

    /**
     * Any failure, including the cast, is logged and rethrown, so it is not mistaken for an empty
     * collection.
     */
    suspend fun getFaces(): ArrayList<Face> {
        return try {
            val facesRequest = ListFacesRequest().withCollectionId(collectionId)
            val listFacesResult = client.listFaces(facesRequest)
            listFacesResult.faces as ArrayList<Face>
        } catch (e: Exception) {
            Timber.d(e, "AWSFacesManager.getFaces: ")
            throw e
        }
    }

}
