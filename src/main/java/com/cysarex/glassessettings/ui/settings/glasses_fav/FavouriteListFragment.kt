/*
 * Shows a list of features in a RecyclerView where the user picks favourites, using a view model
 * shared with the activity. Both feature lists arrive through LiveData observers, and each time
 * the selected list arrives the adapter is created if needed and given both lists. When the
 * fragment stops, the adapter's current selection is saved through the view model and a
 * "favourite_list" result is posted.
 */
package com.cysarex.glassessettings.ui.settings.glasses_fav

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import com.cysarex.bluetooth_library.Item
import com.cysarex.common.ViewBindingFragment
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentFavouriteListBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import favourites.FavouriteListViewModel
import favourites.FeatureAdapter

class FavouriteListFragment : ViewBindingFragment<FragmentFavouriteListBinding>(
    R.layout.fragment_favourite_list,
    FragmentFavouriteListBinding::bind
) {
    /**
     * Set to null in onDestroyView and created again by setupAdapter, so each view gets its own
     * adapter.
     */
    private var featureAdapter: FeatureAdapter? = null
    private val viewModel: FavouriteListViewModel by sharedViewModel()

    private lateinit var allFeatures: List<Item>
    private lateinit var selectedFeatures: List<Item>

    private fun updateAdapterData() {
        featureAdapter!!.updateAllFeatures(allFeatures)
        featureAdapter!!.updateSelectedFeatures(selectedFeatures)
        // Refreshes every row, because both lists may have changed at once.
        featureAdapter!!.notifyDataSetChanged()
    }

    private fun setupAdapter() {
        if (featureAdapter == null) {
            featureAdapter = FeatureAdapter()
            binding.recyclerView.adapter = featureAdapter
        }
        updateAdapterData()
    }

    override fun onStop() {
        // Saves the adapter's own selection, not the last observed list, so choices made in the
        // list are kept.
        viewModel.saveFeatures(allFeatures, featureAdapter!!.getSelectedFeatures())
        // The empty bundle carries no data and only signals listeners under this key.
        setFragmentResult("favourite_list", Bundle())
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.allFeatures.observe(viewLifecycleOwner) {
            allFeatures = it.toList()
        }
        // setupAdapter reads allFeatures, so the all-features list must have arrived before this
        // one does.
        viewModel.selectedFeatures.observe(viewLifecycleOwner) {
            selectedFeatures = it
            setupAdapter()
        }
    }

    override fun onDestroyView() {
        featureAdapter = null
        super.onDestroyView()
    }
}
