/*
 * Message tagged CONNECT_TO_EXIST_NETWORK_RES that carries one boolean status.
 */
package com.cysarex.bluetooth_library

data class ConnectToExistNetworkResponse(
    val status: Boolean,
) : MessageData(Actions.CONNECT_TO_EXIST_NETWORK_RES)
