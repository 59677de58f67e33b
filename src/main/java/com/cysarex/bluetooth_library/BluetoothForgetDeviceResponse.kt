package com.cysarex.bluetooth_library

/**
 * Bluetooth Forget Device Response
 */
class BluetoothForgetDeviceResponse() : MessageData(
    Actions.BLUETOOTH_FORGET_DEVICE_RES
)
