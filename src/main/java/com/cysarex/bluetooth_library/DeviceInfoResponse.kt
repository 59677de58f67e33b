/*
 * Device status message built as a MessageData tagged with Actions.DEVICE_INFO_RES.
 */
package com.cysarex.bluetooth_library

/**
 * Only battery, Wi-Fi name and Wi-Fi flag are required, and connectedWifiName may be null.
 */
data class DeviceInfoResponse(
    val batteryStatus: Int,
    val connectedWifiName: String?,
    val isWifiOn: Boolean,
    val macAddress: String = "",
    val serialNumber: String = "",
    val version: String = "",
    val passKey: String = "",
    val variant: String = "",
    val lifetimeSubscription: Boolean = false
): MessageData(Actions.DEVICE_INFO_RES)
