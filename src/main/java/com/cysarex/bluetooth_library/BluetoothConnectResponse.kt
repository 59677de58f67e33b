package com.cysarex.bluetooth_library

/**
 * Bluetooth Connect Response
 *
 * @property status Status of the connect
 */
data class BluetoothConnectResponse(val status: Boolean): MessageData(
    Actions.BLUETOOTH_CONNECT_RES
)
