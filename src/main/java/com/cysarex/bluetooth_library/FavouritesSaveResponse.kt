/*
 * Message tagged Actions.FAVOURITES_SAVE_RESPONSE that reports a single Boolean status.
 */
package com.cysarex.bluetooth_library

data class FavouritesSaveResponse(val status: Boolean): MessageData(Actions.FAVOURITES_SAVE_RESPONSE)
