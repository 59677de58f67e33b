/*
 * Wraps an Amazon Rekognition client to manage the face collection named by collectionId. It can
 * create the collection, index face images under a person's name, list the stored faces and delete
 * faces by id. Network calls run on a background thread through Anko's doAsync. Callbacks are
 * delivered on the UI thread through uiThread. distinctExternalImageIds is a local helper that
 * reduces a listed face set to its unique names.
 */
package com.cysarex.envisionai.capture.image.facesobjects

import com.amazonaws.services.rekognition.AmazonRekognitionClient
import com.amazonaws.services.rekognition.model.CreateCollectionRequest
import com.amazonaws.services.rekognition.model.DeleteFacesRequest
import com.amazonaws.services.rekognition.model.Face
import com.amazonaws.services.rekognition.model.Image
import com.amazonaws.services.rekognition.model.IndexFacesRequest
import com.amazonaws.services.rekognition.model.ListFacesRequest
import com.amazonaws.services.rekognition.model.ListFacesResult
import com.amazonaws.services.rekognition.model.ResourceAlreadyExistsException
import java.nio.ByteBuffer
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class AWSFacesManager(private val client: AmazonRekognitionClient, private val collectionId: String) {

    /**
     * Blocks on the calling thread and is called only from inside addFacesToCollection's
     * background block. Rekognition stores externalImageId with each face it detects in the image.
     */
    private fun indexFace(bytes: ByteArray, externalImageId: String) {
        val buffer: ByteBuffer = ByteBuffer.wrap(bytes)
        val image = Image().withBytes(buffer)

        val indexFacesRequest: IndexFacesRequest = IndexFacesRequest()
            .withImage(image)
            .withCollectionId(collectionId)
            .withExternalImageId(externalImageId)

        client.indexFaces(indexFacesRequest)
    }

    fun addFacesToCollection(bitmapByteArrayList: ArrayList<ByteArray>, personName: String, onComplete: () -> Unit) {
        // Spaces become underscores with case-sensitive matching, so "New Friend" is stored as
        // "New_Friend".
        val formattedName = personName.replace(" ", "_", false)

        doAsync {
            // Images are indexed one after another in list order, and onComplete runs only after
            // the last request has returned.
            for (bitmapByteArray in bitmapByteArrayList) {
                indexFace(bitmapByteArray, externalImageId = formattedName)
            }
            uiThread {
                onComplete()
            }
        }
    }

    fun createCollection() {
        // Create a collection containing a set of faces.
        val request = CreateCollectionRequest()
            .withCollectionId(collectionId)

        // Only the already-exists error is caught, so repeated calls for an existing collection do
        // not throw.
        doAsync {
            try {
                client.createCollection(request)
            } catch (e: ResourceAlreadyExistsException) {
                // Collection already exists
            }
        }

    }

    /**
     * Deletes from the collection passed in as id, not from this manager's collectionId.
     */
    fun deleteFaces(
        id: String,
        facesToDelete: ArrayList<String>,
        onResultReady: () -> Unit
    ) {
        val request = DeleteFacesRequest()
            .withCollectionId(id)
            .withFaceIds(facesToDelete)

        doAsync {
            client.deleteFaces(request)
            uiThread {
                onResultReady()
            }
        }
    }

    /**
     * Keeps first-seen order using a linear contains check; for example, ids [a, b, a] yield [a,
     * b].
     */
    fun distinctExternalImageIds(faceList: ArrayList<Face>): ArrayList<String> {
        val externalImageIdList = arrayListOf<String>()

        for (face in faceList) {
            val externalImageId = face.externalImageId
            if (!externalImageIdList.contains(externalImageId)) {
                externalImageIdList.add(externalImageId)
            }
        }
        return externalImageIdList
    }

    fun getFaces(onFaceListAvailable: (ArrayList<Face>) -> Unit) {
        val listFacesRequest: ListFacesRequest = ListFacesRequest()
            .withCollectionId(collectionId)

        // Makes a single listFaces request for this manager's collection and passes the resulting
        // faces to the callback on the UI thread.
        doAsync {
            val listFacesResult: ListFacesResult = client.listFaces(listFacesRequest)
            val faceList: ArrayList<Face> = listFacesResult.faces as ArrayList<Face>
            uiThread {
                onFaceListAvailable(faceList)
            }
        }
    }
}
