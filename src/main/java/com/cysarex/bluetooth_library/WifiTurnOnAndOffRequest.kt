/*
 * Boolean status under the TURN_OFF_ON_WIFI_REQ tag; as a plain class, its equality is by
 * identity.
 */
package com.cysarex.bluetooth_library

class WifiTurnOnAndOffRequest(val status: Boolean) : MessageData(Actions.TURN_OFF_ON_WIFI_REQ)
