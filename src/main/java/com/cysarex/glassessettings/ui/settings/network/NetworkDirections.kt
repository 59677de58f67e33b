/*
 * Builds the navigation actions that leave the network screen. Help and troubleshooting carry only
 * an action id. The two SSID-carrying actions wrap the network name in a private class that
 * exposes it as an argument bundle. The constructor is private, so callers go through the
 * companion factory functions.
 */
package com.cysarex.glassessettings.ui.settings.network

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.glassessettings.R

class NetworkDirections private constructor() {
    companion object {
        public fun actionToHelp(

		): NavDirections = ActionOnlyNavDirections(R.id.action_to_help)

        public fun actionToConnectToNetwork(ssid: String?): NavDirections =
            ActionToConnectToNetwork(ssid)

        public fun actionToConnectedWifi(ssid: String?): NavDirections = ActionToConnectedWifi(ssid)

        public fun actionToTroubleshooting(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_troubleshooting)
    }

    /**
     * Pairs the connect-to-network action id with a nullable SSID. Two instances are equal when
     * their SSIDs match, and the hash is the SSID's hash or 0 for null, which keeps equals and
     * hashCode consistent.
     */
    private class ActionToConnectToNetwork(
        private val ssid: String?
    ) : NavDirections {
        public override val actionId: Int = R.id.action_networkFragment_to_connectToNetworkFragment

        /**
         * A new Bundle is built on every read, with the SSID stored under the key "ssid"; a null
         * SSID is stored as a null string.
         */
        public override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("ssid", this.ssid)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToConnectToNetwork) return false

            if (ssid != other.ssid) return false

            return true
        }

        override fun hashCode(): Int = ssid?.hashCode() ?: 0

        override fun toString(): String = "ActionNetworkFragmentToConnectToNetworkFragment(ssid=$ssid)"
    }

    /**
     * Same shape and equality rules as ActionToConnectToNetwork, but it targets the connected-wifi
     * destination.
     */
    private class ActionToConnectedWifi(
        private val ssid: String?
    ) : NavDirections {
        public override val actionId: Int = R.id.action_networkFragment_to_connectedWifiFragment

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("ssid", this.ssid)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToConnectedWifi) return false

            if (ssid != other.ssid) return false

            return true
        }

        override fun hashCode(): Int = ssid?.hashCode() ?: 0

        override fun toString(): String = "ActionNetworkFragmentToConnectedWifiFragment(ssid=$ssid)"
    }
}
