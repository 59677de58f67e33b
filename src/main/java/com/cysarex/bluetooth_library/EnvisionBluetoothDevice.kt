/*
 * Value type pairing a device name with its address, equal when both match.
 */
package com.cysarex.bluetooth_library

data class EnvisionBluetoothDevice(val name:String, val address:String)
