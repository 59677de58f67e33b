/*
 * Field-less message tagged Actions.EXCHANGE_KEY_REQ, made by its no-argument constructor.
 */
package com.cysarex.bluetooth_library

class ExchangeKeyRequest: MessageData {
    constructor(): super(Actions.EXCHANGE_KEY_REQ)
}
