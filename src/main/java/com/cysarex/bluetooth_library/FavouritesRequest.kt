/*
 * Message tagged Actions.FAVOURITES_REQUEST that carries language and country strings.
 */
package com.cysarex.bluetooth_library

data class FavouritesRequest(val language: String, val country: String): MessageData(Actions.FAVOURITES_REQUEST) {

}
