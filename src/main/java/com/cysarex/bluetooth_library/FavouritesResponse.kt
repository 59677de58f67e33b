/*
 * Message tagged FAVOURITES_RESPONSE holding all items, selected item strings and focus-mode flag.
 */
package com.cysarex.bluetooth_library

data class FavouritesResponse(val allItems: List<Item>, val selectedItems: List<String>, val isFocusModeActive: Boolean): MessageData(Actions.FAVOURITES_RESPONSE)
