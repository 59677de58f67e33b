/*
 * Shows the object list in a RecyclerView and turns row taps into favourite changes on
 * ObjListViewModel. The view model is created and observed in onCreate, the adapter is built in
 * onViewCreated, and onStart asks the view model to load names from the objectList string array.
 * Each emitted list is kept locally and handed to the adapter, and taps are looked up by adapter
 * position in that local copy.
 */
package com.cysarex.glassessettings.ui.preferences.objects

import adapters.ObjListRecyclerViewAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.ObjListFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import listeners.ObjItemClickListener

class ObjListFragment :
    BaseGlassesFragment<ObjListFragmentBinding>(R.layout.obj_list_fragment, ObjListFragmentBinding::bind),
    ObjItemClickListener {

    private lateinit var viewModel: ObjListViewModel
    private var objItemPojoList: List<ObjItemPojo> = emptyList()
    private lateinit var objListRecyclerViewAdapter: ObjListRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ObjListViewModel::class.java]
        // The fragment is the owner, as no view exists yet in onCreate.
        viewModel.items.observe(this, Observer(::updateList))
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, and loadObjects clears and rebuilds the whole list each time.
        val objectList = resources.getStringArray(R.array.objectList)
        viewModel.loadObjects(objectList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        objListRecyclerViewAdapter = ObjListRecyclerViewAdapter(
            requireContext(),
            this,
            ::onAdapterItemClick
        )
        binding.recyclerView.apply {
            adapter = objListRecyclerViewAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * The list received is the view model's own objItemList object, so objItemPojoList keeps
     * referring to the rows that later add and remove calls edit.
     */
    private fun updateList(itemObjList: ArrayList<ObjItemPojo>) {
        objItemPojoList = itemObjList
        objListRecyclerViewAdapter.setItems(itemObjList)
    }

    override fun onItemClick(view: View, position: Int) {
        return
    }

    private fun onAdapterItemClick(position: Int) {
        // Taps before the first emission find an empty list and are ignored.
        if (objItemPojoList.isNotEmpty()) {
            val selectedObj = objItemPojoList[position]
            // HEADER rows fall to else; for example, position 0 is always the Favourites header
            // and does nothing.
            when (selectedObj.type) {
                ObjItemPojo.Type.ITEM -> viewModel.addFavorite(selectedObj)
                ObjItemPojo.Type.ITEM_FAV -> viewModel.removeFavorite(selectedObj)
                else -> {}
            }
        }
    }
}
