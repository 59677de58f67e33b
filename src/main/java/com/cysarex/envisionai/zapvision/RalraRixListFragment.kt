/*
 * Lists the products from the activity-scoped ProductViewModel. Tapping one stores it back in that
 * shared view model before navigating to the info screen. If the fragment is opened with a
 * "screen" argument of "info", onCreateView jumps straight to the info screen and removes this
 * list from the back stack. onResume keeps a single observer on the product list. Only a non-empty
 * list replaces the stored list and rebuilds the adapter.
 */
package com.cysarex.envisionai.zapvision

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.barcode_scan.R
import com.cysarex.envisionai.barcode_scan.databinding.FragmentZapvisionProductListBinding
import com.cysarex.envisionai.zapvision.model.RalraRixPojo
import app.ralrarix.ProductAdapter
import app.ralrarix.ProductViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class RalraRixListFragment :
    ViewBindingFragment<FragmentZapvisionProductListBinding>(
        R.layout.fragment_zapvision_product_list,
        FragmentZapvisionProductListBinding::bind
    ) {

    private val viewModel: ProductViewModel by activityViewModel()
    private var adapter: ProductAdapter? = null
    /**
     * Set only from a non-empty list in onResume, and reading it before then throws
     * UninitializedPropertyAccessException. Clicks come only from an adapter built after it is
     * set.
     */
    private lateinit var productPojoList: List<RalraRixPojo>

    private fun setupRecyclerView() {
        adapter = ProductAdapter(
            productPojoList,
            { view, position -> onProductClick(view, position) }
        )
        binding.zapProductList.adapter = adapter
        binding.zapProductList.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun onProductClick(view: View, position: Int) {
        // The position indexes the same list given to the adapter, so the tapped row and the
        // stored product match.
        viewModel.setProduct(productPojoList[position])
        val action = ZapvisionInfoDirections.factory()
        findNavController().navigate(action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Opened with screen=info: go straight to the info screen, removing this list from the back stack
        arguments?.getString("screen")?.let {
            if (it == "info") {
                // Clearing the arguments stops the redirect from firing again if this fragment's
                // view is created a second time.
                arguments?.clear()
                findNavController().navigate(
                    ZapvisionInfoDirections.factory(),
                    NavOptions.Builder().setPopUpTo(R.id.ZapvisionListFragment, true).build()
                )
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        viewModel.getProductList().removeObservers(viewLifecycleOwner)
        viewModel.getProductList().observe(viewLifecycleOwner) {
            // An empty list keeps the previous adapter and list. A null value makes the !! throw.
            if (it!!.isNotEmpty()) {
                productPojoList = it
                setupRecyclerView()
            }
        }
    }
}
