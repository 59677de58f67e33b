/*
 * Shows a fixed three-item walkthrough screen and, when its action button is pressed, writes a
 * boolean preference and navigates onward. The image, title and description of each item come from
 * resources and are set on that item's binding in onViewCreated. The action bar's up arrow is
 * hidden on start. The preference write is queued with apply before the navigation call, so
 * navigation does not wait for storage.
 */
package com.cysarex.envisionai.walkthrough

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.databinding.FragmentWalkthroughBinding
import app.resources2.DrawableIds
import app.resources2.LayoutIds
import res.StringIds

class WalkthroughFragment :
    ViewBindingFragment<FragmentWalkthroughBinding>(LayoutIds.fragmentWalkthrough, FragmentWalkthroughBinding::bind) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onStart() {
        // Casts the host to AppCompatActivity and asserts it has a support action bar; a different
        // host type, or one without an action bar, throws here.
        super.onStart()
        (activity as AppCompatActivity)
            .supportActionBar!!
            .setDisplayHomeAsUpEnabled(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.itemOne.image.setImageResource(DrawableIds.walkthroughItemOneImage)
        binding.itemTwo.image.setImageResource(DrawableIds.walkthroughItemTwoImage)
        binding.itemThree.image.setImageResource(DrawableIds.walkthroughItemThreeImage)

        binding.itemOne.title.text = resources.getString(StringIds.walkthroughItemOneTitle)
        binding.itemTwo.title.text = resources.getString(StringIds.walkthroughItemTwoTitle)
        binding.itemThree.title.text = resources.getString(StringIds.walkthroughItemThreeTitle)

        binding.itemOne.description.text = resources.getString(StringIds.walkthroughItemOneDescription)
        binding.itemTwo.description.text = resources.getString(StringIds.walkthroughItemTwoDescription)
        binding.itemThree.description.text = resources.getString(StringIds.walkthroughItemThreeDescription)

        binding.actionButton.setOnClickListener {
            onFinishClick(it)
        }
    }

    private fun onFinishClick(view: View) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .edit()
            .putBoolean("walkthroughShown", false)
            .apply()

        // The action id comes from WalkthroughNavigation. The current navigation graph must define
        // it, or navigate throws IllegalArgumentException.
        findNavController()
            .navigate(WalkthroughNavigation.createNavigationAction())
    }
}
