/*
 * Message with no fields, carrying only the WIFI_INFO_REQ action tag.
 */
package com.cysarex.bluetooth_library

class WifiInformationRequest : MessageData(Actions.WIFI_INFO_REQ)
