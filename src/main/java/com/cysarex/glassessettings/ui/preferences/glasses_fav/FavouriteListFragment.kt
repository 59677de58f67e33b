/*
 * Shows the favourite-feature picker and saves the choices when the screen pauses. It observes two
 * lists from a view model shared with the activity. allFeatures is only stored, while each
 * selectedFeatures update creates the adapter on first use and pushes both lists into it.
 * setupAdapter reads the lateinit allFeatures, so allFeatures must have emitted first. onPause
 * hands both lists to the view model and posts an empty "favourite_list" fragment result that
 * other screens can listen for.
 */
package com.cysarex.glassessettings.ui.preferences.glasses_fav

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import com.cysarex.bluetooth_library.Item
import com.cysarex.common.ViewBindingFragment
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentFavouriteListBinding
import i8.FavouriteListViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FavouriteListFragment : ViewBindingFragment<FragmentFavouriteListBinding>(
    R.layout.fragment_favourite_list,
    FragmentFavouriteListBinding::bind
) {

    private val viewModel: FavouriteListViewModel by sharedViewModel()

    private lateinit var allFeatures: List<Item>
    private lateinit var selectedFeatures: MutableList<Item>
    private var adapter: FavouriteListAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.allFeatures.observe(viewLifecycleOwner) { onAllFeaturesChanged(it) }
        viewModel.selectedFeatures.observe(viewLifecycleOwner) { onSelectedFeaturesChanged(it) }
    }

    private fun onAllFeaturesChanged(newValue: List<Item>) {
        // A copy is kept, so later changes to the emitted list do not alter the rows.
        allFeatures = newValue.toList()
    }

    private fun onSelectedFeaturesChanged(newValue: MutableList<Item>) {
        // The emitted instance itself is kept, so ticks in the adapter edit the LiveData's current
        // value directly.
        selectedFeatures = newValue
        setupAdapter()
    }

    private fun setupAdapter() {
        // Built once per view, because onDestroyView clears it and a recreated view then gets a
        // new adapter on its new RecyclerView.
        if (adapter == null) {
            adapter = FavouriteListAdapter()
            binding.recyclerView.adapter = adapter
        }
        updateAdapterLists()
    }

    private fun updateAdapterLists() {
        adapter!!.allFeatures = allFeatures
        adapter!!.selectedFeatures = selectedFeatures
        // A full refresh is needed because both lists are replaced whole rather than edited item
        // by item.
        adapter!!.notifyDataSetChanged()
    }

    override fun onPause() {
        // Save list
        viewModel.saveSelectedFeatures(allFeatures, adapter!!.selectedFeatures)
        // notify other fragments
        setFragmentResult("favourite_list", Bundle())
        super.onPause()
    }

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }
}
