/*
 * Gathers face photos as byte arrays and, after each one, reports the count to the view along with
 * whether five have been taken. saveFaces passes the list and a name to AWSFacesManager and calls
 * onFacesSaved from its completion callback.
 */
package com.cysarex.envisionai.teach_faces.capture

import android.os.Bundle
import audio.AudioStore
import com.cysarex.envisionai.teach_faces.AWSFacesManager
import training.TrainingView

class TrainingPresenter(
    private val view: TrainingView,
    private val awsFacesManager: AWSFacesManager,
    private val audioStore: AudioStore
) {
    private val maxFaces = 5
    private var capturedImages = arrayListOf<ByteArray>()

    fun clearPhotos() {
        // Assigns a new list instead of clearing the old one, so the earlier list object is left
        // unchanged.
        capturedImages = arrayListOf()
        view.updatePhotoCount(capturedImages.size, false)
    }

    fun addPhoto(bitmapAsByteArray: ByteArray) {
        capturedImages.add(bitmapAsByteArray)
        // Nothing stops photos past five. A sixth photo is still added and reported as count 6
        // with the flag true.
        if (maxFaces - capturedImages.size <= 0) {
            // All photos have been taken
            view.updatePhotoCount(capturedImages.size, true)
        } else {
            view.updatePhotoCount(capturedImages.size, false)
        }
    }

    fun saveFaces(name: String) {
        awsFacesManager.uploadFaces(capturedImages, name) {
            view.onFacesSaved()
            Bundle().putInt("position", 1)
        }
    }
}
