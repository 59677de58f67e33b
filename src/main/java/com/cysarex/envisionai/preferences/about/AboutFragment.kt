/*
 * Fills the about screen with a version label and three tappable rows added to the binding's
 * container. Each row opens an address read from a string resource. The rows are added in
 * onViewCreated, after the binding exists.
 */
package com.cysarex.envisionai.preferences.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.databinding.ProductItemBinding
import com.cysarex.common.ViewBindingFragment
import databinding.FragmentAboutBinding
import app.resources2.DrawableIds
import app.resources2.LayoutIds2
import resources.StringIds

class AboutFragment : ViewBindingFragment<FragmentAboutBinding>(LayoutIds2.fragmentAbout, FragmentAboutBinding::bind) {

    /**
     * Inflates one row with no parent, sets its icon and label, and appends it to the container.
     * Each call adds a new row, so repeated calls duplicate rows. When the row is tapped, the
     * address is resolved and opened with ACTION_VIEW.
     */
    private fun addAboutItem(icRes: Int, nameRes: Int, urlToLaunch: Int) {
        val item = ProductItemBinding.inflate(LayoutInflater.from(requireContext()))
        item.icon.setImageResource(icRes)
        item.label.text = getString(nameRes)
        item.root.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlToLaunch))))
        }
        binding.container.addView(item.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The version number is a fixed literal passed into the format string.
        binding.labelThree.text = getString(StringIds.versionFormat, "3.4.5")
        addAboutItem(
            DrawableIds.firstAboutItemIcon,
            StringIds.firstAboutItemName,
            StringIds.firstAboutItemUrl
        )
        addAboutItem(
            DrawableIds.secondAboutItemIcon,
            StringIds.secondAboutItemName,
            StringIds.secondAboutItemUrl
        )
        addAboutItem(
            DrawableIds.thirdAboutItemIcon,
            StringIds.thirdAboutItemName,
            StringIds.thirdAboutItemUrl
        )
    }
}
