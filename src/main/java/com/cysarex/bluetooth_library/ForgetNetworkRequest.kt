/*
 * Message tagged FORGET_NETWORK_REQ naming one network by ssid, compared by identity.
 */
package com.cysarex.bluetooth_library

class ForgetNetworkRequest(val ssid: String): MessageData(Actions.FORGET_NETWORK_REQ) {
}
