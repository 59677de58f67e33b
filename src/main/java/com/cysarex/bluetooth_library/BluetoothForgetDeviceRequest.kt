package com.cysarex.bluetooth_library

/**
 * BluetoothForgetDeviceRequest request
 *
 * @property device Device to disconnect and forget
 */
data class BluetoothForgetDeviceRequest(val device: EnvisionBluetoothDevice): MessageData(
    Actions.BLUETOOTH_FORGET_DEVICE_REQ
)
