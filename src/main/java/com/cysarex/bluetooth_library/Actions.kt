/*
 * Enumerates action identifiers that Gson converts to and from JSON strings through their
 * SerializedName annotations. The constants cover Wi-Fi connection, discovery and forgetting,
 * device info, key exchange, Bluetooth info, discovery, connection and forgetting, locale,
 * favourites and menu items.
 */
package com.cysarex.bluetooth_library

import com.google.gson.annotations.SerializedName

/**
 * Every constant carries a SerializedName string identical to its own name. Reordering or inserting constants
 * changes their ordinal values and entries order. Most are request and response pairs; FETCHING
 * and PAIRED stand alone.
 */
enum class Actions {
    /**
     * Gson writes and reads the SerializedName string, so renaming a constant while keeping its
     * annotation leaves the JSON value unchanged; with Gson's default enum handling an unknown
     * string reads as null.
     */
    @SerializedName("CONNECT_TO_WIFI_REQ")
    CONNECT_TO_WIFI_REQ,

    @SerializedName("CONNECT_TO_WIFI_RES")
    CONNECT_TO_WIFI_RES,

    @SerializedName("WIFI_DISCOVERY_REQ")
    WIFI_DISCOVERY_REQ,

    @SerializedName("WIFI_DISCOVERY_RES")
    WIFI_DISCOVERY_RES,

    @SerializedName("DEVICE_INFO_REQ")
    DEVICE_INFO_REQ,

    @SerializedName("DEVICE_INFO_RES")
    DEVICE_INFO_RES,

    @SerializedName("FETCHING")
    FETCHING,

    @SerializedName("EXCHANGE_KEY_REQ")
    EXCHANGE_KEY_REQ,

    @SerializedName("EXCHANGE_KEY_RES")
    EXCHANGE_KEY_RES,

    @SerializedName("WIFI_INFO_REQ")
    WIFI_INFO_REQ,

    @SerializedName("WIFI_INFO_RES")
    WIFI_INFO_RES,

    @SerializedName("FORGET_NETWORK_REQ")
    FORGET_NETWORK_REQ,

    @SerializedName("FORGET_NETWORK_RES")
    FORGET_NETWORK_RES,

    @SerializedName("PAIRED")
    PAIRED,

    /**
     * Its reply is SWITCH_WIFI_RES, the only pair whose request and response names differ beyond
     * the suffix.
     */
    @SerializedName("TURN_OFF_ON_WIFI_REQ")
    TURN_OFF_ON_WIFI_REQ,

    @SerializedName("SWITCH_WIFI_RES")
    SWITCH_WIFI_RES,

    @SerializedName("EXISTING_NETWORK_REQ")
    EXISTING_NETWORK_REQ,

    @SerializedName("EXISTING_NETWORK_RES")
    EXISTING_NETWORK_RES,

    @SerializedName("CONNECT_TO_EXIST_NETWORK_REQ")
    CONNECT_TO_EXIST_NETWORK_REQ,

    @SerializedName("CONNECT_TO_EXIST_NETWORK_RES")
    CONNECT_TO_EXIST_NETWORK_RES,

    @SerializedName("BLUETOOTH_INFO_REQ")
    BLUETOOTH_INFO_REQ,

    @SerializedName("BLUETOOTH_INFO_RES")
    BLUETOOTH_INFO_RES,

    @SerializedName("BLUETOOTH_FORGET_DEVICE_REQ")
    BLUETOOTH_FORGET_DEVICE_REQ,

    @SerializedName("BLUETOOTH_FORGET_DEVICE_RES")
    BLUETOOTH_FORGET_DEVICE_RES,

    @SerializedName("BLUETOOTH_DISCOVERY_REQ")
    BLUETOOTH_DISCOVERY_REQ,

    @SerializedName("BLUETOOTH_DISCOVERY_RES")
    BLUETOOTH_DISCOVERY_RES,

    @SerializedName("BLUETOOTH_CONNECT_REQ")
    BLUETOOTH_CONNECT_REQ,

    @SerializedName("BLUETOOTH_CONNECT_RES")
    BLUETOOTH_CONNECT_RES,

    /**
     * From here on the constants use REQUEST and RESPONSE suffixes instead of REQ and RES.
     */
    @SerializedName("LOCALE_REQUEST")
    LOCALE_REQUEST,

    @SerializedName("LOCALE_RESPONSE")
    LOCALE_RESPONSE,

    @SerializedName("FAVOURITES_REQUEST")
    FAVOURITES_REQUEST,

    @SerializedName("FAVOURITES_RESPONSE")
    FAVOURITES_RESPONSE,

    @SerializedName("FAVOURITES_SAVE_REQUEST")
    FAVOURITES_SAVE_REQUEST,

    @SerializedName("FAVOURITES_SAVE_RESPONSE")
    FAVOURITES_SAVE_RESPONSE,

    @SerializedName("MENU_ITEMS_REQUEST")
    MENU_ITEMS_REQUEST,

    @SerializedName("MENU_ITEMS_RESPONSE")
    MENU_ITEMS_RESPONSE,

    @SerializedName("MENU_ITEMS_SAVE_REQUEST")
    MENU_ITEMS_SAVE_REQUEST,

    @SerializedName("MENU_ITEMS_SAVE_RESPONSE")
    MENU_ITEMS_SAVE_RESPONSE,
}
