/*
 * Message carrying an ssid, tagged with the CONNECT_TO_EXIST_NETWORK_REQ action.
 */
package com.cysarex.bluetooth_library

data class ConnectToExistNetworkRequest(
    val ssid: String,
) : MessageData(Actions.CONNECT_TO_EXIST_NETWORK_REQ)
