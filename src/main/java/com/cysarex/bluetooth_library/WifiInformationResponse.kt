/*
 * Message with IP address, subnet mask and router, each of which may be null.
 */
package com.cysarex.bluetooth_library

data class WifiInformationResponse(
    val ipAddress: String?,
    val subnetMask: String?,
    val router: String?
) : MessageData(Actions.WIFI_INFO_RES)
