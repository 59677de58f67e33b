/*
 * Boolean status under the SWITCH_WIFI_RES tag; as a plain class, its equality is by identity.
 */
package com.cysarex.bluetooth_library

class WifiTurnOnAndOffResponse(val status: Boolean) : MessageData(Actions.SWITCH_WIFI_RES)
