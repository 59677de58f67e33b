/*
 * Caches the face list fetched through awsFacesManager and shows its labels on the view.
 * deleteFaces matches ids against that cache, so it finds nothing until getFaceLabelList has
 * answered once. Each delete ends by reloading the list, the labels and the view.
 */
package com.cysarex.envisionai.teach_faces.library

import com.amazonaws.services.rekognition.model.Face
import com.cysarex.envisionai.teach_faces.AWSFacesManager
import traininglibrary.Presenter
import traininglibrary.View

class TrainingLibraryPresenter(
    private val awsFacesManager: AWSFacesManager,
    private val uid: String,
    private val view: View
) : Presenter {

    private val className = TrainingLibraryPresenter::class.simpleName
    /**
     * Replaced, not appended to, on each reload from getFaceLabelList.
     */
    private var faces = ArrayList<Face>()
    private var faceLabels = ArrayList<String>()

    override fun deleteFaces(externalId: String) {
        // Every face stored under this external id is deleted, then the label list is reloaded
        val faceIds = ArrayList<String>()
        faces.forEach {
            if (it.externalImageId == externalId) faceIds.add(it.faceId)
        }
        awsFacesManager.deleteFaces(uid, faceIds) { getFaceLabelList() }
    }

    fun getFaceLabelList() {
        awsFacesManager.getFaceList { faceList ->
            faces = faceList
            faceLabels = awsFacesManager.getFaceLabels(faceList)
            view.showFaceLabels(faceLabels)
        }
    }
}
