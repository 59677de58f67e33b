/*
 * Builds the glasses "about" screen. It appends three link rows that open URLs and shows or hides
 * one section based on a remote config toggle. It also fills three detail labels from a view model
 * scoped to the navigation graph. Each detail row uses "label. value" as its accessibility
 * description and copies that same string to the clipboard when tapped. A toast reports whether
 * the copy succeeded.
 */
package com.cysarex.glassessettings.ui.settings.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.navigation.navGraphViewModels
import com.cysarex.glassessettings.databinding.FragmentAboutGlassesBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import com.cysarex.common.featureflag.RemoteConfigRepo
import app.databinding.ProductItemBinding
import logging.AppLog
import resources.LayoutIds
import resources.PassUiEvent
import resources.StringIds
import resources.ViewIds
import viewmodel.NavGraphViewModel

class AboutFragment : BaseGlassesFragment<FragmentAboutGlassesBinding>(
    LayoutIds.fragmentAboutGlasses,
    FragmentAboutGlassesBinding::bind
) {

    /**
     * The navigation graph's back stack entry owns this view model, so other fragments in the same
     * graph share it and it outlives this fragment's view.
     */
    private val viewModel: NavGraphViewModel by navGraphViewModels(ViewIds.navGraph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rows are appended in call order, so the first section lists these links top to bottom as
        // written; the last two share an icon.
        addAboutItem(PassUiEvent.primaryLinkIcon, StringIds.firstLinkName, StringIds.firstLinkUrl)
        addAboutItem(PassUiEvent.secondaryLinkIcon, StringIds.secondLinkName, StringIds.secondLinkUrl)
        addAboutItem(PassUiEvent.secondaryLinkIcon, StringIds.thirdLinkName, StringIds.thirdLinkUrl)


        // With GONE, the hidden section also gives up its layout space instead of leaving a blank
        // gap.
        binding.secondSection.visibility =
            if (RemoteConfigRepo.getGlassesInfoToggle()) View.VISIBLE else View.GONE

        binding.labelOne.text = viewModel.firstDetail()
        // The field name is prefixed so screen readers announce which value this is; the copy
        // action builds the identical string.
        binding.thirdSection.contentDescription = getString(StringIds.firstDetailLabel) + ". " + viewModel.firstDetail()
        binding.thirdSection.setOnClickListener { copyFirstDetail(it) }

        binding.labelTwo.text = viewModel.secondDetail()
        binding.fourthSection.contentDescription = getString(StringIds.secondDetailLabel) + ". " + viewModel.secondDetail()
        binding.fourthSection.setOnClickListener { copySecondDetail(it) }

        binding.labelThree.text = viewModel.thirdDetail()
        binding.fifthSection.contentDescription = getString(StringIds.thirdDetailLabel) + ". " + viewModel.thirdDetail()
        binding.fifthSection.setOnClickListener { copyThirdDetail(it) }
    }

    // Inflates a link row and appends it to the first section; tapping it opens the URL string resource.
    private fun addAboutItem(icRes: Int, nameRes: Int, urlToLaunch: Int) {
        // The view is inflated without a parent, so the item root's layout attributes are dropped
        // and addView below applies the container's default parameters.
        val aboutItemBinding = ProductItemBinding.inflate(LayoutInflater.from(requireContext()))
        aboutItemBinding.apply {
            icon.setImageResource(icRes)
            label.text = getString(nameRes)
            root.setOnClickListener {
                openUrl(urlToLaunch, it)
            }
            binding.firstSection.addView(root)
        }
    }

    private fun openUrl(urlRes: Int, view: View) {
        // The URL comes from a string resource and is parsed into a URI, letting the system pick
        // an app to view it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlRes)))
        startActivity(intent)
    }

    private fun copyToClipboard(text: String) {
        val clipBoard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Envision Text", text)
        // A failure to set the clip is logged and shown as a failure toast instead of propagating
        // to the click handler.
        try {
            clipBoard.setPrimaryClip(clipData)
            Toast.makeText(requireContext(), getString(StringIds.copiedToClipboard), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            AppLog.d(e, "copyProcessedText: error")
            Toast.makeText(requireContext(), getString(StringIds.copyFailed), Toast.LENGTH_SHORT).show()
        }
    }

    private fun copyFirstDetail(view: View) {
        // With a label of "Serial" and a value of "X1", this copies "Serial. X1", which is exactly
        // what the row's description reads.
        copyToClipboard(getString(StringIds.firstDetailLabel) + ". " + viewModel.firstDetail())
    }

    private fun copySecondDetail(view: View) {
        copyToClipboard(getString(StringIds.secondDetailLabel) + ". " + viewModel.secondDetail())
    }

    private fun copyThirdDetail(view: View) {
        copyToClipboard(getString(StringIds.thirdDetailLabel) + ". " + viewModel.thirdDetail())
    }
}
