/*
 * Supplies the one navigation action the system screen uses to open its bottom section. The
 * private constructor leaves only the companion function usable.
 */
package com.cysarex.glassessettings.ui.settings.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.glassessettings.R

abstract class SettingsDirections private constructor() {
    companion object {
        fun getSystemAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_system_bottom_section)
        }
    }
}
