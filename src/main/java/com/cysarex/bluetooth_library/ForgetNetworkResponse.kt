/*
 * Message tagged FORGET_NETWORK_RES carrying a Boolean status, compared by identity.
 */
package com.cysarex.bluetooth_library

class ForgetNetworkResponse(val status: Boolean): MessageData(Actions.FORGET_NETWORK_RES) {
}
