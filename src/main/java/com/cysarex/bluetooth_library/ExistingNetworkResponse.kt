/*
 * Message tagged Actions.EXISTING_NETWORK_RES that holds a list of Wifi entries.
 */
package com.cysarex.bluetooth_library

data class ExistingNetworkResponse(val list: List<Wifi>): MessageData(Actions.EXISTING_NETWORK_RES)
