/*
 * Provides the single argument-free action from network settings to the Wi-Fi list as an
 * ActionOnlyNavDirections.
 */
package com.cysarex.glassessettings.ui.settings.network

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.glassessettings.R

class NetworkSettingsDirections private constructor() {
    companion object {
        public fun actionToWifiList(


        ): NavDirections = ActionOnlyNavDirections(R.id.action_to_wifi_list)
    }
}
