package com.cysarex.bluetooth_library

/**
 * Request Bluetooth Information
 */
class BluetoothInfoRequest() : MessageData(
    Actions.BLUETOOTH_INFO_REQ
)
