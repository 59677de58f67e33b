/*
 * Message under the MENU_ITEMS_SAVE_RESPONSE tag reporting one boolean status.
 */
package com.cysarex.bluetooth_library

data class MenuItemsSaveResponse(val status: Boolean): MessageData(Actions.MENU_ITEMS_SAVE_RESPONSE)
