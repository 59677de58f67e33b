/*
 * Message tagged Actions.EXCHANGE_KEY_RES that carries a single key string.
 */
package com.cysarex.bluetooth_library

data class ExchangeKeyResponse(val key: String): MessageData(Actions.EXCHANGE_KEY_RES) {
}
