/*
 * Shows one information entry of a product as a list of its children, picking the entry by the
 * position passed in the navigation arguments. The product comes from a ProductViewModel shared
 * with the activity and is observed for the lifetime of the view. Each emission is stored in the
 * product field and redrawn by showProduct. The action bar title is set to the entry's title,
 * localized to the device's default language.
 */
package com.cysarex.envisionai.zapvision

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import barcoderes.BarcodeLayoutIds
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.barcode_scan.databinding.FragmentRalraRixDetailBinding
import com.cysarex.envisionai.zapvision.model.RalraRixPojo
import com.cysarex.envisionai.zapvision.model.getLocalizedTitle
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.ralrarix.ChildrenAdapter
import app.ralrarix.ProductViewModel
import ralrarix.RalraRixDetailArgs
import java.util.Locale

class RalraRixDetailFragment :
    ViewBindingFragment<FragmentRalraRixDetailBinding>(
        BarcodeLayoutIds.fragmentRalraRixDetail, FragmentRalraRixDetailBinding::bind
    ) {

    /**
     * Scoped to the activity, so other fragments of the same activity see the same product.
     */
    private val viewModel: ProductViewModel by activityViewModel()
    private var adapter: ChildrenAdapter? = null

    /**
     * The latest product from the view model; while it is null, showProduct returns without
     * drawing anything.
     */
    private var product: RalraRixPojo? = null

    private val navArgs by navArgs<RalraRixDetailArgs>()

    val args: RalraRixDetailArgs
        get() = navArgs

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so updates
        // never reach a binding that no longer exists.
        viewModel.product.observe(viewLifecycleOwner, ::onProductLoaded)
    }

    private fun onProductLoaded(product: RalraRixPojo) {
        this.product = product
        showProduct()
    }

    private fun showProduct() {
        val product = product ?: return

        // An empty information list shows nothing. Otherwise args.position must be a valid index:
        // position 2 needs at least three entries, or the lookup throws.
        if (product.information.isNotEmpty()) {
            val information = product.information[args.position]

            val activity = requireActivity() as AppCompatActivity
            activity.supportActionBar?.title =
                product.information[args.position].title.getLocalizedTitle(Locale.getDefault().language)

            // children is nullable, and the assertion throws NullPointerException if the chosen
            // entry has none.
            val childList = information.children!!
            // A new adapter is built on every emission and replaces the previous one on the list.
            adapter = ChildrenAdapter(childList)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.apply {
                adapter = this@RalraRixDetailFragment.adapter
                layoutManager = LinearLayoutManager(requireContext())
            }
        }
    }
}
