/*
 * Lets the user pick an object label from one scrolling list and returns the chosen name to the
 * previous screen as a fragment result, then navigates up. Labels are read from the coco.txt
 * asset. A ConcatAdapter stacks a favorites section, an all-objects section and a footer.
 * Favorites arrive through the view model's LiveData after onViewCreated asks for them, and only
 * then is the all-objects section built, with each label marked when a favorite has the same name.
 * Toggling an item writes through the view model and edits both adapters' item lists in place, so
 * favObjects and allObjectItems become the very lists the adapters hold.
 */
package com.cysarex.envisionai.scan_find.objs

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.scan_find.R
import com.cysarex.envisionai.scan_find.databinding.FragmentObjectListBinding
import objectlist.HeaderAdapter
import objectlist.ObjectItemPojo
import objectlist.ObjectListAdapter
import objectlist.ObjectTitleAdapter
import favorites.FavObject
import listeners.ItemClickListener
import org.koin.android.ext.android.inject
import logging.AppLog

class ObjectListFragment : ViewBindingFragment<FragmentObjectListBinding>(
    R.layout.fragment_object_list,
    FragmentObjectListBinding::bind
) {

    companion object {
        /**
         * These labels are removed in loadLabels, so they appear in neither section.
         */
        private val excludedLabels = listOf("Door handle")
        /**
         * These are added as favorites only when no stored favorites exist and the prefs flag has
         * not yet been set.
         */
        private val defaultFavObjects = listOf(
            "Door", "Stairs", "Traffic light", "Bottle", "Chair", "Coffee cup",
            "Laptop", "Sink", "Bench", "Table", "Dog", "Light switch", "Couch", "Book",
        )
    }

    private val viewModel: ObjectListViewModel by inject()

    /**
     * This stays null until loadLabels runs. buildAllObjectList dereferences it with !!, and
     * onViewCreated loads it before it registers the observer.
     */
    private var labels: List<String>? = null
    private var favObjects = mutableListOf<ObjectItemPojo>()
    private var allObjectItems = mutableListOf<ObjectItemPojo>()

    private val prefsHelper: SharedPreferencesHelper by inject()

    private lateinit var favListAdapter: ObjectListAdapter
    private lateinit var allObjListAdapter: ObjectListAdapter

    /**
     * The request key must match the key the listening fragment registers under, or the result is
     * not delivered.
     */
    private fun returnSelectedObject(selectedObjectPojo: ObjectItemPojo) {
        setFragmentResult("selected_object", bundleOf("object_name" to selectedObjectPojo.name))
        findNavController().navigateUp()
    }

    /**
     * It indexes favObjects by pos, so it relies on favObjects mirroring the items in
     * favListAdapter.
     */
    private fun onFavItemSelected(view: View, pos: Int) {
        val selectedObject = favObjects[pos]
        returnSelectedObject(selectedObject)
    }

    private fun onFavItemToggled(view: View, pos: Int) {
        val favObject = favObjects[pos]
        toggleFavorite(favObject)
    }

    private fun onAllItemSelected(view: View, pos: Int) {
        val selectedObject = allObjectItems[pos]
        returnSelectedObject(selectedObject)
    }

    private fun onAllItemToggled(view: View, pos: Int) {
        val favObject = allObjectItems[pos]
        toggleFavorite(favObject)
    }

    private fun ignoreClick(view: View, pos: Int) {}

    /**
     * This runs on every emission of favObjects. A null or empty result seeds the defaults at most
     * once. Any other result replaces the local favorites with the stored names, all marked as
     * selected.
     */
    private fun onFavObjectsLoaded(favorites: List<FavObject>?) {
        val noFavorites = favorites.isNullOrEmpty()
        if (noFavorites) {
            val defaultsFlagSet = prefsHelper.getBoolean(
                SharedPreferencesHelper.KEY.DEFAULT_FAV_OBJ_FLAG,
                false
            )

            // Initialize with default favorites if no favorites set
            if (!defaultsFlagSet) {
                // Each default is persisted through the view model and also added locally, so the
                // section fills without waiting for a reload.
                defaultFavObjects.forEach {
                    viewModel.addToFav(FavObject(it))
                    favObjects.add(ObjectItemPojo(it, isSelected = true))
                }
                favListAdapter.setItems(favObjects)
                favListAdapter.notifyDataSetChanged()

                // The flag is set after seeding, so a later empty result, such as after the user
                // removes every favorite, leaves the section empty.
                prefsHelper.putBoolean(SharedPreferencesHelper.KEY.DEFAULT_FAV_OBJ_FLAG, true)
            }
        } else {
            favObjects.clear()
            favorites!!.forEach {
                favObjects.add(ObjectItemPojo(it.name, isSelected = true))
            }
            favListAdapter.setItems(favObjects)
            favListAdapter.notifyDataSetChanged()
        }
        buildAllObjectList()
    }

    /**
     * A label is marked as selected when any favorite has the same name. For example, with
     * favorites Door and Chair, the label "Door" is selected and "Cup" is not.
     */
    private fun buildAllObjectList() {
        labels!!.forEach {
            val isFav = favObjects.any { f -> f.name == it }
            allObjectItems.add(ObjectItemPojo(name = it, isSelected = isFav))
        }
        allObjListAdapter.setItems(allObjectItems)
        allObjListAdapter.notifyDataSetChanged()
    }

    private fun removeFavorite(objectItemPojo: ObjectItemPojo) {
        viewModel.removeFromFav(FavObject(objectItemPojo.name))

        // indexOf depends on how ObjectItemPojo defines equality, because the tapped item may come
        // from the other section's list.
        val favIndex = favListAdapter.items.indexOf(objectItemPojo)
        favListAdapter.items.removeAt(favIndex)
        // Reassigning the field to the adapter's list keeps the click handlers indexing the list
        // that is on screen.
        favObjects = favListAdapter.items
        favListAdapter.notifyDataSetChanged()

        val allIndex = allObjListAdapter.items.indexOf(objectItemPojo)
        allObjListAdapter.items[allIndex].isSelected = false
        allObjectItems = allObjListAdapter.items
        allObjListAdapter.notifyItemChanged(allIndex)
    }

    private fun addFavorite(objectItemPojo: ObjectItemPojo) {
        viewModel.addToFav(FavObject(objectItemPojo.name))

        // A new item is built from the name instead of reusing the tapped object, so the two
        // sections hold separate objects.
        favListAdapter.items.add(ObjectItemPojo(objectItemPojo.name, true))
        favObjects = favListAdapter.items
        favListAdapter.notifyDataSetChanged()

        val allIndex = allObjListAdapter.items.indexOf(objectItemPojo)
        // Only the matching row in the all-objects section is flagged and redrawn.
        allObjListAdapter.items[allIndex].isSelected = true
        allObjectItems = allObjListAdapter.items
        allObjListAdapter.notifyItemChanged(allIndex)
    }

    /**
     * The tapped item's isSelected flag decides the direction. Items in the favorites section are
     * always created with it set, so toggling one there always removes it.
     */
    private fun toggleFavorite(objectItemPojo: ObjectItemPojo) {
        if (objectItemPojo.isSelected) {
            removeFavorite(objectItemPojo)
        } else {
            addFavorite(objectItemPojo)
        }
    }

    private fun loadLabels() {
        val labelList = mutableListOf<String>()
        // Each line of the asset becomes one label, and useLines closes the reader once it has
        // been read.
        requireContext().assets.open("coco.txt").bufferedReader().useLines { lines ->
            lines.forEach {
                AppLog.log(it)
                labelList.add(it)
            }
        }
        labelList.removeAll(excludedLabels)
        labels = labelList.toList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadLabels()

        val favHeaderAdapter = HeaderAdapter(R.string.fav_header)
        favListAdapter = ObjectListAdapter(
            ItemClickListener { v, pos -> onFavItemSelected(v, pos) },
            ItemClickListener { v, pos -> onFavItemToggled(v, pos) }
        )
        val allHeaderAdapter = HeaderAdapter(R.string.all_header)
        allObjListAdapter = ObjectListAdapter(
            ItemClickListener { v, pos -> onAllItemSelected(v, pos) },
            ItemClickListener { v, pos -> onAllItemToggled(v, pos) }
        )
        val footerAdapter = ObjectTitleAdapter(getString(R.string.show_more)) { v, pos ->
            ignoreClick(v, pos)
        }
        // The sections appear on screen in the order the adapters are given here.
        val concatAdapter = ConcatAdapter(
            favHeaderAdapter,
            favListAdapter,
            allHeaderAdapter,
            allObjListAdapter,
            footerAdapter
        )
        binding.recyclerView.adapter = concatAdapter

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. The request
        // that follows triggers the first emission.
        viewModel.favObjects.observe(viewLifecycleOwner) { favorites ->
            onFavObjectsLoaded(favorites)
        }
        viewModel.getAllFavObjects()
    }
}
