/*
 * Supplies the navigation action, which takes no arguments, to the help default destination used
 * by the help menu's first section.
 */
package com.cysarex.glassessettings.ui.settings.help

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.glassessettings.R

class HelpFragmentDirections private constructor() {
  companion object {
    public fun actionDefault(): NavDirections = ActionOnlyNavDirections(R.id.action_help_default)
  }
}
