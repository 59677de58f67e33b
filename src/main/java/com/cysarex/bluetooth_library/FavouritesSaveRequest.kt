/*
 * Message tagged FAVOURITES_SAVE_REQUEST holding chosen item strings and a focus-mode flag.
 */
package com.cysarex.bluetooth_library

data class FavouritesSaveRequest(val items: List<String>, val focusModeActive: Boolean): MessageData(Actions.FAVOURITES_SAVE_REQUEST)
