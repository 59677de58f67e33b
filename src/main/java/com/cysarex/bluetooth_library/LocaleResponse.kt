/*
 * Message under the LOCALE_RESPONSE tag that reports a single boolean status.
 */
package com.cysarex.bluetooth_library

data class LocaleResponse(val status: Boolean) : MessageData(Actions.LOCALE_RESPONSE)
