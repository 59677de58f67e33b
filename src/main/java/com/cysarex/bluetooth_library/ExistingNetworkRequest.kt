/*
 * Field-less message tagged Actions.EXISTING_NETWORK_REQ, made by its no-argument constructor.
 */
package com.cysarex.bluetooth_library

class ExistingNetworkRequest: MessageData {
    constructor(): super(Actions.EXISTING_NETWORK_REQ)

}
