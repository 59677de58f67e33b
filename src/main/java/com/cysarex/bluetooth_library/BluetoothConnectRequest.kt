package com.cysarex.bluetooth_library

/**
 * BluetoothConnectRequest request
 *
 * @property device Device to connect to
 */
data class BluetoothConnectRequest(val device: EnvisionBluetoothDevice): MessageData(
    Actions.BLUETOOTH_CONNECT_REQ
)
