/*
 * Message with no fields, carrying only the WIFI_DISCOVERY_REQ action tag.
 */
package com.cysarex.bluetooth_library

class WifiDiscoveryRequest: MessageData(Actions.WIFI_DISCOVERY_REQ)
