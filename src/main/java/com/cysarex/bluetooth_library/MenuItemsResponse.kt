/*
 * Message returning menu entries as two Item lists, other first and selected second.
 */
package com.cysarex.bluetooth_library

data class MenuItemsResponse(
    val otherItems: List<Item>,
    val selectedItems: List<Item>
) : MessageData(Actions.MENU_ITEMS_RESPONSE)
