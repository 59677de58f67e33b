package com.cysarex.bluetooth_library

/**
 * Request tagged CONNECT_TO_WIFI_REQ carrying name, password and token together.
 */
@Suppress("LongParameterList")
data class ConnectToWifiRequest(
    val name: String,
    val password: String,
    val token: String,
) : MessageData(Actions.CONNECT_TO_WIFI_REQ) {
    // Credentials are masked so that logging the request does not leak them
    override fun toString(): String = "ConnectToWifiRequest(name=$name, password=***, token=***)"
}
