/*
 * Loads the user's stored faces on a background thread, keeps them in faceLabels and posts their
 * external image ids as a one-shot event for the screen. deleteFaces relies on that kept list to
 * map a label to face ids, then reloads so the screen receives the new list.
 */
package com.cysarex.envisionai.teach_faces.library

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amazonaws.services.rekognition.model.Face
import com.cysarex.envisionai.teach_faces.AWSFacesManager
import app.common.ConsumableEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog

class TrainingLibraryViewModel:  ViewModel() {

    private var faceLabels = arrayListOf<Face>()

    private val mutableLabels = MutableLiveData<ConsumableEvent<ArrayList<String>?>>()
    val labels: LiveData<ConsumableEvent<ArrayList<String>?>> = mutableLabels


    fun getFaceLabelList(awsFacesManager: AWSFacesManager) {
        // Runs on the IO dispatcher, so results go out through postValue rather than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            faceLabels = try {
                awsFacesManager.getFaces()
            } catch (e: Exception) {
                // A null list tells the screen that loading failed.
                mutableLabels.postValue(ConsumableEvent(null))
                return@launch
            }
            val externalImageIds = awsFacesManager.getExternalImageIds(faceLabels)
            AppLog.log("TrainingLibraryViewModel.getFaceLabelList: $externalImageIds")
            // filterNotNull drops faces that have no external image id, so they never appear as
            // rows.
            mutableLabels.postValue(ConsumableEvent(ArrayList(externalImageIds.filterNotNull())))
        }

    }

    fun deleteFaces(externalId: String, awsFacesManager: AWSFacesManager, uid: String){
        viewModelScope.launch(Dispatchers.IO) {
            val faceIdsByExternalId = arrayListOf<String>()
            // Several faces can share one external id, and all of them are collected. Before any
            // load, faceLabels is empty and no ids are collected.
            faceLabels.forEach {
                if(it.externalImageId == externalId)
                    faceIdsByExternalId.add(it.faceId)
            }
            awsFacesManager.deleteFaces(uid, faceIdsByExternalId)
            getFaceLabelList(awsFacesManager)
        }
    }
}
