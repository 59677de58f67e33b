/*
 * Message listing Wifi entries, where currentWifi stays null unless it is given.
 */
package com.cysarex.bluetooth_library

data class WifiDiscoveryResponse(val list: List<Wifi>, val currentWifi: String? = null) : MessageData(Actions.WIFI_DISCOVERY_RES)
