/*
 * Message tagged CONNECT_TO_WIFI_RES that carries one boolean status.
 */
package com.cysarex.bluetooth_library

data class ConnectToWifiResponse(
    val status: Boolean,
) : MessageData(Actions.CONNECT_TO_WIFI_RES)
