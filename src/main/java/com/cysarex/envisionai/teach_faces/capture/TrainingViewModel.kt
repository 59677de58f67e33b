/*
 * Collects captured face images as byte arrays and uploads them under a name through
 * AWSFacesManager. Each addImage or reset call posts a one-shot DoneButtonState with the current
 * count and whether the done button can be clicked. saveFaces sends the gathered list from a
 * background coroutine and reports any thrown exception as a one-shot saveFailed event.
 */
package com.cysarex.envisionai.teach_faces.capture

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.ConsumableEvent
import com.cysarex.envisionai.teach_faces.AWSFacesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrainingViewModel : ViewModel() {
    private val maxImages = 5
    private var images = ArrayList<ByteArray>()

    fun reset() {
        // A fresh list replaces the old one, and posting size 0 with clickable false puts the done
        // button back in its starting state.
        images = arrayListOf()
        mutableDoneState.postValue(
            ConsumableEvent(
                DoneButtonState(
                    images.size,
                    false
                )
            )
        )
    }

    private val mutableDoneState = MutableLiveData<ConsumableEvent<DoneButtonState>>()
    val doneState: LiveData<ConsumableEvent<DoneButtonState>> = mutableDoneState
    data class DoneButtonState(val size: Int, val clickable: Boolean)

    fun addImage(bitmapAsByteArray: ByteArray) {
        images.add(bitmapAsByteArray)
        val size = images.size
        /**
         * The button becomes clickable once the count reaches maxImages: with 5 images, 5 - 5 = 0
         * and it is enabled; with 4 images it stays disabled; any later image keeps it enabled.
         */
        if (maxImages - size <= 0) {
            mutableDoneState.postValue(
                ConsumableEvent(
                    DoneButtonState(
                        size,
                        true
                    )
                )
            )
        } else {
            mutableDoneState.postValue(
                ConsumableEvent(
                    DoneButtonState(
                        size,
                        false
                    )
                )
            )

        }
    }

    private val mutableSaveFailed = MutableLiveData<ConsumableEvent<Unit>>()
    val saveFailed: LiveData<ConsumableEvent<Unit>> = mutableSaveFailed

    fun saveFaces(name: String, awsFacesManager: AWSFacesManager) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                awsFacesManager.addFacesToCollection(images, name)
            } catch (e: Exception) {
                // Only failures post an event; a successful upload produces none from this method.
                mutableSaveFailed.postValue(ConsumableEvent(Unit))
            }
            val bundle = Bundle()
            bundle.putInt("position", 1)
        }
    }
}
