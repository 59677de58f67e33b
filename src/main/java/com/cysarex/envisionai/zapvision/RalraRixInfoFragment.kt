/*
 * Shows the product held in the activity-scoped ProductViewModel: its title and description as
 * locale spans, plus a list of its information entries. Each onResume swaps in a single observer
 * on the view lifecycle, so every product change stores the product and rebinds all views. Tapping
 * an entry navigates with that entry's position.
 */
package com.cysarex.envisionai.zapvision

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.barcode_scan.R
import com.cysarex.envisionai.barcode_scan.databinding.FragmentRalraRixInfoBinding
import com.cysarex.envisionai.zapvision.model.RalraRixPojo
import com.cysarex.envisionai.zapvision.model.getLocalizedTitle
import app.language.LocaleSpans
import app.ralrarix.InfoAdapter
import app.ralrarix.ProductViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.Locale

class RalraRixInfoFragment :
    ViewBindingFragment<FragmentRalraRixInfoBinding>(R.layout.fragment_zap_product_info, FragmentRalraRixInfoBinding::bind) {

    private val viewModel: ProductViewModel by activityViewModel()
    private var product: RalraRixPojo? = null
    private var adapter: InfoAdapter? = null
    private val locale = Locale.getDefault().language

    override fun onResume() {
        super.onResume()
        // Dropping earlier observers first keeps repeated onResume calls from stacking observers
        // that would each rebind the views.
        viewModel.getProduct().removeObservers(viewLifecycleOwner)
        viewModel.getProduct().observe(viewLifecycleOwner) {
            onProductChanged(it)
        }
    }

    private fun onProductChanged(product: RalraRixPojo?) {
        this.product = product
        bindProduct()
    }

    private fun bindProduct() {
        // A null product leaves the views as they are.
        product?.let {

            // The text is picked by the device language, but the span's language comes from the
            // title's own locale; title and its locale must be non-null, or the !! throws
            // NullPointerException.
            binding.zapProductTitle.text =
                LocaleSpans.createLocaleSpan(
                    text = it.title!!.getLocalizedTitle(locale),
                    language = it.title!!.locale!!
                )

            binding.zapProductDescription.text =
                LocaleSpans.createLocaleSpan(
                    text = it.description!!.getLocalizedTitle(locale),
                    language = it.description!!.locale!!
                )

            // A new adapter is built on every bind and replaces the previous one.
            adapter = InfoAdapter(
                it.information,
                { view, position -> onInformationClick(view, position) }
            )
            binding.zapInfoList.adapter = adapter
            binding.zapInfoList.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun onInformationClick(view: View, position: Int) {
        // The tapped row's position is the only navigation argument.
        val action = ProductInfoDirections.factory(position)
        findNavController().navigate(action)
    }
}
