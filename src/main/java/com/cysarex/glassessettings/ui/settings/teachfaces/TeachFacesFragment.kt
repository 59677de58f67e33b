/*
 * Shows the teach-faces screen and attaches a click handler to its header section; the handler
 * lives in the companion object, so it has no access to the fragment's binding or state.
 */
package com.cysarex.glassessettings.ui.settings.teachfaces

import android.os.Bundle
import android.view.View
import com.cysarex.glassessettings.databinding.TeachFacesFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import resources.LayoutIds

class TeachFacesFragment :
    BaseGlassesFragment<TeachFacesFragmentBinding>(LayoutIds.teachFacesFragment, TeachFacesFragmentBinding::bind) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.headerSection.setOnClickListener(::onTeachClicked)
    }

    companion object {

        private fun onTeachClicked(view: View) {

        }
    }
}
