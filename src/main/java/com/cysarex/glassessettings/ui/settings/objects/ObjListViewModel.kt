/*
 * Builds and edits the list shown by the objects screen. The list holds a Favourites header, the
 * favourite names, an All Objects header, then every name from the caller's array, with favourites
 * marked. displayItems is a single ArrayList that is changed in place and posted after each
 * change, so observers always get the same instance. addFavorite and removeFavorite patch that
 * list directly, while loadItems rebuilds it from favObjects.
 */
package com.cysarex.glassessettings.ui.settings.objects

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cysarex.glassessettings.ui.settings.objects.favobjects.FavObjectPojo
import kotlinx.coroutines.launch
import timber.log.Timber

class ObjListViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Fixed favourite names held in memory.
     */
    private val favObjects = listOf(FavObjectPojo("bottle"), FavObjectPojo("cup"))
    private val mutableItems = MutableLiveData<ArrayList<ObjItemPojo>>()
    val itemsLiveData: LiveData<ArrayList<ObjItemPojo>> = mutableItems
    private val displayItems: ArrayList<ObjItemPojo> = arrayListOf()

    fun addFavorite(objItemPojo: ObjItemPojo) {
        insertFavorite(FavObjectPojo(objItemPojo.name))
        // This changes the caller's row object itself, which is the same instance held in
        // displayItems.
        objItemPojo.type = ObjItemPojo.Type.ITEM_FAV
        // The name must be present; a result of -1 would make the next line throw.
        val index = displayItems.indexOfFirst { it.name == objItemPojo.name }
        Timber.i("favItem: found item at index $index")
        displayItems[index].type = ObjItemPojo.Type.ITEM_FAV
        // Index 1 is just after the Favourites header, so the newest favourite goes first.
        // Example: adding "a" to [Fav, bottle, cup, All, a] gives [Fav, a, bottle, cup, All, a].
        displayItems.add(1, objItemPojo)
        mutableItems.postValue(displayItems)
    }

    fun loadItems(allObjList: Array<String>) {
        val favItemPojo = toItemPojos(favObjects)
        val allItemPojo = buildAllItems(favItemPojo, allObjList)
        val favHeader = ObjItemPojo("Favourites", ObjItemPojo.Type.HEADER)
        val allHeader = ObjItemPojo("All Objects", ObjItemPojo.Type.HEADER)

        // onStart loads again each time the screen returns; the list is cleared and refilled.
        displayItems.clear()
        displayItems.add(favHeader)
        displayItems.addAll(favItemPojo)
        displayItems.add(allHeader)
        displayItems.addAll(allItemPojo)
        mutableItems.postValue(displayItems)
    }

    private fun buildAllItems(
        favItemPojo: List<ObjItemPojo>,
        allObjList: Array<String>
    ): List<ObjItemPojo> {
        return allObjList.map { newItem ->
            val pojo = ObjItemPojo(newItem, ObjItemPojo.Type.ITEM)
            // Example: favourites bottle and cup with array [bottle, chair] give [bottle as
            // favourite, chair as item].
            if (favItemPojo.any { fav -> fav.name == pojo.name })
                pojo.type = ObjItemPojo.Type.ITEM_FAV
            pojo
        }
    }

    private fun toItemPojos(list: List<FavObjectPojo>): List<ObjItemPojo> {
        return list.map {
            ObjItemPojo(it.objName, ObjItemPojo.Type.ITEM_FAV)
        }
    }

    private fun insertFavorite(item: FavObjectPojo) = viewModelScope.launch {
    }

    private fun deleteFavorite(item: FavObjectPojo) = viewModelScope.launch {
    }

    fun removeFavorite(objItemPojo: ObjItemPojo) {
        deleteFavorite(FavObjectPojo(objItemPojo.name))
        // The Favourites section comes first, so the last match is the All Objects row. Example:
        // removing bottle from [Fav, bottle, cup, All, bottle] resets index 4 to ITEM.
        val index = displayItems.indexOfLast { it.name == objItemPojo.name }
        displayItems[index].type = ObjItemPojo.Type.ITEM
        // The first match is the favourites entry, index 1 in that example, and it is removed.
        val removeItemIndex = displayItems.indexOfFirst { it.name == objItemPojo.name }
        displayItems.removeAt(removeItemIndex)
        mutableItems.postValue(displayItems)
    }
}
