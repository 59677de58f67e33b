/*
 * Message under the MENU_ITEMS_REQUEST tag carrying a language and country pair.
 */
package com.cysarex.bluetooth_library

data class MenuItemsRequest(val language: String, val country: String): MessageData(Actions.MENU_ITEMS_REQUEST)
