/*
 * Pairs a display name with a key; MenuItemsResponse carries lists of these.
 */
package com.cysarex.bluetooth_library

data class Item(val name: String, val key: String)
