/*
 * Inflates the teach-faces layout through the base fragment, with the layout id and binding
 * factory given to its constructor, and sends taps on the teach-faces button to a private click
 * method.
 */
package com.cysarex.glassessettings.ui.preferences.teachfaces

import android.os.Bundle
import android.view.View
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.TeachFacesFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment

class TeachFacesFragment : BaseGlassesFragment<TeachFacesFragmentBinding>(
    R.layout.teach_faces_fragment,
    TeachFacesFragmentBinding::bind
) {
    /**
     * Base setup runs first, then the button listener is attached through binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tapped view is passed on, so the method receives the button.
        binding.teachFacesButton.setOnClickListener {
            onButtonClick(it)
        }
    }

    /**
     * This class keeps no view fields of its own to clear.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Click on the button does nothing yet
    private fun onButtonClick(view: View) {
    }
}
