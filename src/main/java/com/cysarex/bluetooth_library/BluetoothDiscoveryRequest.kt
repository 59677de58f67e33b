package com.cysarex.bluetooth_library

/**
 * Request Bluetooth Discovery
 */
class BluetoothDiscoveryRequest: MessageData(
    Actions.BLUETOOTH_DISCOVERY_REQ
)
