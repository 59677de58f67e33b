/*
 * One network entry, holding its SSID and whether the network is open.
 */
package com.cysarex.bluetooth_library

data class Wifi(
    val ssid: String,
    val isOpenNetwork: Boolean
)
