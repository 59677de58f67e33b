/*
 * Builds the sectioned row list: a Favourites header, the favourite rows, an All Objects header,
 * then every object name, with names that are favourites marked ITEM_FAV. loadObjects rebuilds
 * objItemList from the fixed favObjects list, while addFavorite and removeFavorite edit that same
 * list in place and post it again through items. Both editors find rows by name, so they rely on
 * loadObjects having run first.
 */
package com.cysarex.glassessettings.ui.preferences.objects

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cysarex.glassessettings.ui.preferences.objects.favobjects.FavObjectPojo
import kotlinx.coroutines.launch
import timber.log.Timber

class ObjListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every post sends the same ArrayList instance, so observers always hold one shared list.
     */
    private val mutableItems = MutableLiveData<ArrayList<ObjItemPojo>>()
    val items: LiveData<ArrayList<ObjItemPojo>> = mutableItems

    private val favObjects: List<FavObjectPojo> = listOf(
        FavObjectPojo("bootle"),
        FavObjectPojo("cup")
    )
    private val objItemList = ArrayList<ObjItemPojo>()

    /**
     * With names cup and pen and favourites bootle and cup, this returns cup as ITEM_FAV and pen
     * as ITEM, in array order.
     */
    private fun buildObjectList(allFavObjects: List<ObjItemPojo>, allObjectList: Array<String>): List<ObjItemPojo> {
        val itemObjList = mutableListOf<ObjItemPojo>()
        allObjectList.forEach { objName ->
            val newObj = ObjItemPojo(objName, ObjItemPojo.Type.ITEM)
            for (obj in allFavObjects) {
                if (obj.name == newObj.name) {
                    newObj.type = ObjItemPojo.Type.ITEM_FAV
                    break
                }
            }
            itemObjList.add(newObj)
        }
        return itemObjList
    }

    private fun buildFavoriteList(allFavObjects: List<FavObjectPojo>): List<ObjItemPojo> {
        val itemFavObjList = mutableListOf<ObjItemPojo>()
        allFavObjects.forEach { favObject ->
            val newObj = ObjItemPojo(favObject.objName, ObjItemPojo.Type.ITEM_FAV)
            itemFavObjList.add(newObj)
        }
        return itemFavObjList
    }

    fun addFavorite(objItemPojo: ObjItemPojo) {
        val newFavObj = FavObjectPojo(objItemPojo.name)
        insertFavorite(newFavObj)
        objItemPojo.type = ObjItemPojo.Type.ITEM_FAV
        // The tapped row is an ITEM, which appears only in the All Objects section, so the first
        // name match is that same row; a name with no match gives -1 and the indexing throws.
        val index = objItemList.indexOfFirst { it.name == objItemPojo.name }
        Timber.d("favItem: found item at index $index")
        objItemList[index].type = ObjItemPojo.Type.ITEM_FAV
        // Index 1 sits just after the Favourites header, so the newest favourite is listed first,
        // and this adds the very same object, not a copy.
        objItemList.add(1, objItemPojo)
        mutableItems.postValue(objItemList)
    }

    fun loadObjects(allObjectList: Array<String>) {

        val allFavObjects = buildFavoriteList(favObjects)
        val allObjects = buildObjectList(allFavObjects, allObjectList)

        val favHeaderPojo = ObjItemPojo("Favourites", ObjItemPojo.Type.HEADER)
        val objHeaderPojo = ObjItemPojo("All Objects", ObjItemPojo.Type.HEADER)

        objItemList.clear()
        // 1. enter Fav objects as a header
        objItemList.add(favHeaderPojo)
        // 2. enter Fav objects
        objItemList.addAll(allFavObjects)
        // 3. enter All objects as a header
        objItemList.add(objHeaderPojo)
        // 4. enter All objects
        objItemList.addAll(allObjects)

        mutableItems.postValue(objItemList)
    }

    fun removeFavorite(objItemPojo: ObjItemPojo) {
        val deletedFavObj = FavObjectPojo(objItemPojo.name)
        deleteFavorite(deletedFavObj)
        // The last match is the All Objects row; if it is the same instance as the favourite row,
        // both read ITEM afterwards.
        val favHeaderIndex = objItemList.indexOfLast { it.name == objItemPojo.name }
        objItemList[favHeaderIndex].type = ObjItemPojo.Type.ITEM
        // The first match is the row in the Favourites section; for example, with cup at 2 and 5,
        // row 5 becomes ITEM and row 2 is removed.
        val index = objItemList.indexOfFirst { it.name == objItemPojo.name }
        objItemList.removeAt(index)
        mutableItems.postValue(objItemList)
    }

    /**
     * Returns the Job from viewModelScope.launch, whose coroutines are cancelled when this view
     * model is cleared.
     */
    private fun insertFavorite(objectPojo: FavObjectPojo) = viewModelScope.launch {
    }

    private fun deleteFavorite(objectPojo: FavObjectPojo) = viewModelScope.launch {
    }
}
