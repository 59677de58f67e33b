/*
 * Sends entries as plain key strings, with selectedItems first and otherItems second, the reverse
 * of MenuItemsResponse.
 */
package com.cysarex.bluetooth_library

data class MenuItemsSaveRequest(
    val selectedItems: List<String>,
    val otherItems: List<String>
) : MessageData(Actions.MENU_ITEMS_SAVE_REQUEST)
