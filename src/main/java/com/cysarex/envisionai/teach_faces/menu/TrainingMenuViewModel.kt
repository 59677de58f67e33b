/*
 * Runs createCollection on the IO dispatcher inside viewModelScope, keeping the call off the main
 * thread and cancelling it when the view model is cleared.
 */
package com.cysarex.envisionai.teach_faces.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cysarex.envisionai.teach_faces.AWSFacesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrainingMenuViewModel : ViewModel() {
    fun tryCreateCollection(facesManager: AWSFacesManager) {
        viewModelScope.launch(Dispatchers.IO) {
            facesManager.createCollection()
        }
    }

}
