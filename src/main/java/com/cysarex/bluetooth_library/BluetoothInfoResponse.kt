package com.cysarex.bluetooth_library

/**
 * Response with the connected Bluetooth Information
 *
 * @property connectedDeviceEnvision Connected device
 * @property bondedDeviceEnvisions Bonded devices
 */
data class BluetoothInfoResponse(
    val connectedDeviceEnvision: EnvisionBluetoothDevice?,
    val bondedDeviceEnvisions: List<EnvisionBluetoothDevice>
) : MessageData(
    Actions.BLUETOOTH_INFO_RES
)
