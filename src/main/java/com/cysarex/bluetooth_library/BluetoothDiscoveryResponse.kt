package com.cysarex.bluetooth_library

/**
 * Response containing the discovered BLE Devices
 *
 * @property list List of BLE device
 */
data class BluetoothDiscoveryResponse(val list: List<EnvisionBluetoothDevice>): MessageData(
    Actions.BLUETOOTH_DISCOVERY_RES
)
