/*
 * Maps each settings-list option to the navigation action it triggers, so SettingsListFragment
 * works with NavDirections instead of raw action ids. The private constructor leaves only the
 * companion functions usable.
 */
package com.cysarex.glassessettings.ui.settings.settingslist

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.glassessettings.R

abstract class SettingsListDirections private constructor() {
    companion object {
        fun getOptionA(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_settings_list_row_one)
        }

        fun getOptionB(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_settings_list_row_two)
        }

        fun getOptionC(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_settings_list_row_three)
        }

        /**
         * Option D is the Wi-Fi action rather than a row action, and SettingsListFragment reaches
         * it through row four.
         */
        fun getOptionD(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_settings_list_to_wifi)
        }

        fun getOptionE(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_settings_list_row_seven)
        }
    }
}
