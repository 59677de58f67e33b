/*
 * Shows the system settings screen from its layout through the base fragment. Once the view
 * exists, onViewCreated attaches a listener to the toggle switch and a click listener to the
 * bottom section. A click on that section resolves the NavController from the clicked view and
 * follows the action from SettingsDirections.
 */
package com.cysarex.glassessettings.ui.settings.settings

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.navigation.Navigation
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.SystemFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment

class SystemFragment :
    BaseGlassesFragment<SystemFragmentBinding>(R.layout.system_fragment, SystemFragmentBinding::bind) {

    private fun onToggleChanged(
        button: CompoundButton,
        z: Boolean
    ) {
    }

    private fun onOpenSystemClick(view: View) {
        Navigation.findNavController(view)
            .navigate(SettingsDirections.getSystemAction())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toggleSwitch.setOnCheckedChangeListener { button, z ->
            onToggleChanged(
                button,
                z
            )
        }

        binding.bottomSection.setOnClickListener { view -> onOpenSystemClick(view) }
    }
}
