/*
 * Screen that lists objects and lets the user mark or unmark favourites. It observes the view
 * model's list in onCreate, builds the adapter in onViewCreated, and asks for a reload from a
 * string array on each onStart. Every emitted list is stored in objects and passed to the adapter.
 * A favourite icon tap goes through onPositionClicked, which looks up the row and asks the view
 * model to add or remove it.
 */
package com.cysarex.glassessettings.ui.settings.objects

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.cysarex.glassessettings.databinding.ObjListFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import listeners.ItemClickListener
import res.ArrayIds
import res.LayoutIds

class ObjListFragment : BaseGlassesFragment<ObjListFragmentBinding>(LayoutIds.objListFragment, ObjListFragmentBinding::bind), ItemClickListener {

    private lateinit var objListRecyclerViewAdapter: ObjListAdapter
    private val viewModel: ObjListViewModel by viewModel()
    private var objects: List<ObjItemPojo> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Values arrive only once the fragment is started, which is after onViewCreated has set
        // the lateinit adapter.
        viewModel.itemsLiveData.observe(this) {
            objects = it
            objListRecyclerViewAdapter.setItems(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // The list is rebuilt each time the screen becomes visible again.
        val allObjects = resources.getStringArray(ArrayIds.allObjectList)
        viewModel.loadItems(allObjects)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        objListRecyclerViewAdapter = ObjListAdapter(requireContext(),
            this) { position: Int -> onPositionClicked(position) }
        binding.itemList.adapter = objListRecyclerViewAdapter
        binding.itemList.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Whole-row clicks do nothing here; only the icon callback changes state.
     */
    override fun onItemClick(view: View, position: Int) {
    }

    private fun onPositionClicked(position: Int) {
        // This guards against taps that come before the first list has arrived.
        if (objects.isEmpty()) return
        val obj = objects[position]
        // Header rows are ignored.
        when (obj.type) {
            ObjItemPojo.Type.ITEM -> viewModel.addFavorite(obj)
            ObjItemPojo.Type.ITEM_FAV -> viewModel.removeFavorite(obj)
            else -> { }
        }
    }
}
