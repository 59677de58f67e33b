/*
 * Message carrying a language and country under the LOCALE_REQUEST action tag.
 */
package com.cysarex.bluetooth_library

data class LocaleRequest(val language: String, val country: String): MessageData(Actions.LOCALE_REQUEST)
