package com.cysarex.envisionai.capture.image.facesobjects.library

import com.amazonaws.services.rekognition.model.Face
import com.cysarex.envisionai.capture.image.facesobjects.AWSFacesManager

/**
 * Loads the face labels of the library and deletes faces by label.
 */
class TrainingLibraryPresenter(
    private val awsFacesManager: AWSFacesManager,
    private val uid: String,
    private val view: FaceLibraryView
) : FaceLibraryPresenter {

    init {
        TrainingLibraryPresenter::class.simpleName
    }

    /**
     * Cached from the last listing so deleteFaces can map a label to face ids without listing
     * again.
     */
    private var faces = ArrayList<Face>()
    private var faceLabels = ArrayList<String>()

    fun loadFaceLabels() {
        awsFacesManager.listFaces { faces ->
            this.faces = faces
            this.faceLabels = awsFacesManager.toLabels(faces)
            view.showFaceLabels(faceLabels)
        }
    }

    /**
     * Delete all faces associated with the given label, then reload the labels.
     *
     * @param externalId The externalId that needs to be associated with the face to delete.
     */
    override fun deleteFaces(externalId: String) {
        // A label can match several faces; every face whose externalImageId equals it is
        // collected.
        val ids = ArrayList<String>()
        faces.forEach {
            if (it.externalImageId == externalId) ids.add(it.faceId)
        }
        // Labels are reloaded only after the deletion call completes, so the list shows the state
        // after the delete.
        awsFacesManager.deleteFaces(uid, ids) {
            loadFaceLabels()
        }
    }
}
