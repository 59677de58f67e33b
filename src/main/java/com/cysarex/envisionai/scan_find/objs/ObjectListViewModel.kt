/*
 * Gives the object list screen access to the favorites repository. Each call launches a coroutine
 * in viewModelScope, which is cancelled when the view model is cleared. Adding and removing
 * favorites do not republish anything, and only getAllFavObjects posts a new value to favObjects.
 */
package com.cysarex.envisionai.scan_find.objs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import favorites.FavObject
import favorites.FavObjectRepository
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ObjectListViewModel : ViewModel(), KoinComponent {

    private val repository: FavObjectRepository by inject()

    private val favObjectsData = MutableLiveData<List<FavObject>>()
    val favObjects: LiveData<List<FavObject>> = favObjectsData

    fun addToFav(favObj: FavObject) {
        viewModelScope.launch {
            repository.add(favObj)
        }
    }

    fun getAllFavObjects() {
        viewModelScope.launch {
            val favorites = repository.getAll()
            // postValue can be called from any thread, and observers receive the latest value on
            // the main thread.
            favObjectsData.postValue(favorites)
        }
    }

    fun removeFromFav(favObj: FavObject) {
        viewModelScope.launch {
            repository.remove(favObj)
        }
    }
}
