/*
 * Shows the update-available screen from its layout through the base fragment and routes
 * action-button clicks to onUpdateClick.
 */
package com.cysarex.glassessettings.ui.settings.settings

import android.os.Bundle
import android.view.View
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.UpdateAvailableFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment

class UpdateAvailableFragment :
    BaseGlassesFragment<UpdateAvailableFragmentBinding>(R.layout.update_available_fragment, UpdateAvailableFragmentBinding::bind) {

    private fun onUpdateClick(view: View) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is set here because the binding's views exist only once the layout has been
        // inflated.
        binding.actionButton.setOnClickListener { view -> onUpdateClick(view) }
    }
}
