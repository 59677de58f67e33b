/*
 * Shows a web search for a product inside an embedded WebView. The name arrives as a navigation
 * argument, is read once in onCreate, and is turned into an encoded search URL that loads once the
 * view exists.
 */
package com.cysarex.envisionai.capture.image.barcodes.productinfo

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.navigation.fragment.navArgs
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.R
import com.cysarex.envisionai.databinding.FragmentProductInfoBinding

/**
 * Params: product name
 */
class ProductInfoFragment : ViewBindingFragment<FragmentProductInfoBinding>(
    R.layout.fragment_product_info,
    FragmentProductInfoBinding::bind
) {

    val args: ProductInfoFragmentArgs by navArgs()
    private lateinit var productName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so the name is already set when onViewCreated builds the URL from it.
        productName = args.productName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The product name is encoded so characters like '&' or '#' stay part of the query
        val url =
            "https://www.google.com/search?q=" + Uri.encode(productName)
        val webSettings: WebSettings? = binding.webView.settings
        webSettings?.javaScriptEnabled = true
        // Setting a WebViewClient keeps links followed from the results page inside this WebView.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl(url)
    }
}
