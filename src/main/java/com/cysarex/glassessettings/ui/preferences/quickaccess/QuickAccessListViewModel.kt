/*
 * Builds the quick-access list the fragment shows and edits it in place. loadItems lays out a
 * Favourites header, the favourite rows, a second header and every passed name, marking names that
 * are also favourites as ITEM_FAV. addFavorite and removeFavorite change that same itemList and
 * post it again through items. The favourites start from a fixed list of two names held in code.
 */
package com.cysarex.glassessettings.ui.preferences.quickaccess

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cysarex.glassessettings.ui.preferences.quickaccess.favquickaccess.FavQuickAccessPojo
import kotlinx.coroutines.launch
import logging.Logger

class QuickAccessListViewModel(application: Application) : AndroidViewModel(application) {

    private val favQuickAccessList = listOf(
        FavQuickAccessPojo("ReadInstant"),
        FavQuickAccessPojo("ReadDocument")
    )

    private val mutableItems = MutableLiveData<ArrayList<QuickAccessItemPojo>>()
    val items: LiveData<ArrayList<QuickAccessItemPojo>> = mutableItems

    /**
     * The single list that every post sends, so all edits go to the object the observer already
     * holds.
     */
    private val itemList: ArrayList<QuickAccessItemPojo> = arrayListOf()

    private fun buildAllItems(
        allFavQuickAccesss: List<QuickAccessItemPojo>,
        allQuickAccessList: Array<String>
    ): List<QuickAccessItemPojo> {
        val items = mutableListOf<QuickAccessItemPojo>()
        // The output keeps the array's order. With the array ["ReadInstant","Foo"], ReadInstant
        // becomes ITEM_FAV and Foo becomes ITEM; favourites missing from the array are not added
        // here.
        for (objStr in allQuickAccessList) {
            val item = QuickAccessItemPojo(objStr, QuickAccessItemPojo.Type.ITEM)
            for (favObj in allFavQuickAccesss) {
                if (favObj.name == item.name) {
                    item.type = QuickAccessItemPojo.Type.ITEM_FAV
                    break
                }
            }
            items.add(item)
        }
        return items
    }

    /**
     * Turns each stored favourite into an ITEM_FAV row, keeping their order.
     */
    private fun favoritesToItems(allFavQuickAccesss: List<FavQuickAccessPojo>): List<QuickAccessItemPojo> {
        val items = mutableListOf<QuickAccessItemPojo>()
        for (favpojo in allFavQuickAccesss) {
            items.add(QuickAccessItemPojo(favpojo.objName, QuickAccessItemPojo.Type.ITEM_FAV))
        }
        return items
    }

    private fun deleteFavorite(objectPojo: FavQuickAccessPojo) = viewModelScope.launch {
    }

    /**
     * Marks the first row with the same name as a favourite and inserts the passed item at index
     * 1, just under the Favourites header. Tapping Foo at 6 in [Fav header, ReadInstant,
     * ReadDocument, All header, ReadInstant, ReadDocument, Foo] puts Foo at 1 and shifts the lower
     * Foo to 7. Since the fragment passes an item from this same list, both rows can be one
     * instance.
     */
    fun addFavorite(objItemPojo: QuickAccessItemPojo) {
        objItemPojo.type = QuickAccessItemPojo.Type.ITEM_FAV
        val idx = itemList.indexOfFirst { it.name == objItemPojo.name }
        Logger.debug("favItem: found item at index $idx")
        itemList[idx].type = QuickAccessItemPojo.Type.ITEM_FAV
        itemList.add(1, objItemPojo)
        mutableItems.postValue(itemList)
    }

    /**
     * The last row with the name is the one under the second header, and it goes back to ITEM. The
     * first row is the copy in the favourites section, which is removed. For ReadInstant in the
     * loaded list, 4 is reset and 1 is removed.
     */
    fun removeFavorite(objItemPojo: QuickAccessItemPojo) {
        deleteFavorite(FavQuickAccessPojo(objItemPojo.name))
        val idxFav = itemList.indexOfLast { it.name == objItemPojo.name }
        itemList[idxFav].type = QuickAccessItemPojo.Type.ITEM

        val idx = itemList.indexOfFirst { it.name == objItemPojo.name }
        itemList.removeAt(idx)
        mutableItems.postValue(itemList)
    }

    fun loadItems(allQuickAccessList: Array<String>) {
        // Favourites are built first so buildAllItems can mark the matching names.
        val favs = favoritesToItems(favQuickAccessList)
        val others = buildAllItems(favs, allQuickAccessList)
        val header = QuickAccessItemPojo("Favourites", type = QuickAccessItemPojo.Type.HEADER)
        val header2 = QuickAccessItemPojo("All QuickAccesss", type = QuickAccessItemPojo.Type.HEADER)
        itemList.add(header)
        itemList.addAll(favs)
        itemList.add(header2)
        itemList.addAll(others)
        // postValue can be called from any thread and the value is delivered on the main thread.
        mutableItems.postValue(itemList)
    }
}
