/*
 * Reassembles messages that arrive over BLE as a count packet followed by that many text chunks,
 * and builds outgoing messages into a queue of byte packets. parseBroadcastCharacteristic keeps
 * its index, count and chunk array between calls, so packets must be fed in arrival order from one
 * stream. When the last announced chunk arrives, it Base64-decodes the joined chunks, reads the
 * JSON action, parses the matching message class and posts the result to responseLiveData.
 * prepareSendingQueue replaces sendingQueue's contents with the packets of one message for a
 * sender to drain.
 */
package com.cysarex.bluetooth_library

import android.content.Context
import android.content.ContextWrapper
import android.util.Base64
import android.util.Log
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import logging.AppLog
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Base Bluetooth Connection class
 *
 * The messages are structed by MessageData
 *
 * In order to send message over bluetooth, the best practice is to use prepareSendingQueue
 */
open class BaseBluetooth(context: Context) : ContextWrapper(context) {
    /**
     * One Gson instance is reused for both parses of every completed message.
     */
    private val gson = Gson()

    // Set up Live data and its getter
    private val responseMutableLiveData = SingleLiveEvent<MessageData>()
    val responseLiveData: LiveData<MessageData>
        get() = responseMutableLiveData


    companion object {
        val UUID_ENVISION: UUID = UUID.fromString("29621b37-e817-485a-a258-52da5261421a")

        val UUID_ENVISION_SERVICE: UUID = UUID.fromString("CDB7950D-73F1-4D4D-8E47-C090502DBD63")
        val UUID_ENVISION_CHAR_SERVICE: UUID = UUID.fromString("CDB7950D-73F1-4D4D-8E47-C090502DBD63")
        val UUID_ENVISION_CHAR_DISCOVER_SERVICE: UUID = UUID.fromString("95201CFA-9D11-41D6-80C9-E3A7A3A5EED4")
    }

    // Received messages
    private var receivingMessageIndex: Int = 0
    private var receivingMessageCount: Int = 0
    private var receivingMessageArray = emptyArray<String>()

    // Message to send queue
    internal var sendingQueue: ConcurrentLinkedQueue<ByteArray> = ConcurrentLinkedQueue()

    // Default UUID Service
    internal var serviceUUID = UUID_ENVISION_SERVICE


    /**
     * Parses the data received via BLE
     *
     * receivingMessageArray is used to keep track of what strings have gone through
     * the system and whether or not the full transmission has been received
     */
    fun parseBroadcastCharacteristic(value: ByteArray?): Boolean {
        if (value != null) {
            val receivedMessage = String(value)
            // Any packet whose whole text parses as an Int is taken as a header, not data; for
            // example "3" starts a new three-chunk message and drops any partial one.
            val packetCount = receivedMessage.toIntOrNull()
            if (packetCount != null) {
                // First packet is length
                if (packetCount < 0) {
                    // Negative counts are ignored and leave the current reassembly state
                    // untouched.
                    return true
                }
                receivingMessageArray = emptyArray()
                receivingMessageIndex = 0
                // A count of 0 leaves the array empty, so nothing is delivered until the next
                // header arrives.
                receivingMessageCount = packetCount
            } else {
                // Concatenate packets together
                if (receivingMessageIndex >= receivingMessageCount) {
                    // Chunks beyond the announced count are dropped, and so are chunks before any
                    // header, because the count starts at 0.
                    return true
                }
                receivingMessageArray += receivedMessage
                receivingMessageIndex++
            }
        }

        // If the received index equals the announced packet count, then all packets have been received
        if (value != null && receivingMessageArray.isNotEmpty() && receivingMessageIndex == receivingMessageCount) {
            AppLog.log("BaseBluetooth.parseBroadcastCharacteristic: All packets received")

            // The joined chunks form one Base64 string, and decoding it yields UTF-8 JSON text.
            val decryptedMessage = Base64.decode(
                receivingMessageArray.joinToString(""),
                Base64.DEFAULT
            ).toString(Charsets.UTF_8)
            // This first parse only reads the action field, to choose the concrete type below.
            val data = gson.fromJson(decryptedMessage, MessageData::class.java)

            Log.d("BluetoothDebug", decryptedMessage)

            // Handling receiving messages here
            // How to process the message received
            val response = gson.fromJson(decryptedMessage, when (data.action) {
                Actions.EXCHANGE_KEY_RES -> ExchangeKeyResponse::class.java
                Actions.WIFI_DISCOVERY_RES -> WifiDiscoveryResponse::class.java
                Actions.CONNECT_TO_WIFI_RES -> ConnectToWifiResponse::class.java
                Actions.FETCHING -> Fetching::class.java
                Actions.DEVICE_INFO_RES -> DeviceInfoResponse::class.java
                Actions.WIFI_INFO_RES -> WifiInformationResponse::class.java
                Actions.FORGET_NETWORK_RES -> ForgetNetworkResponse::class.java
                Actions.SWITCH_WIFI_RES -> WifiTurnOnAndOffResponse::class.java
                Actions.EXISTING_NETWORK_RES -> ExistingNetworkResponse::class.java
                Actions.CONNECT_TO_EXIST_NETWORK_RES -> ConnectToExistNetworkResponse::class.java
                Actions.BLUETOOTH_INFO_RES -> BluetoothInfoResponse::class.java
                Actions.BLUETOOTH_CONNECT_RES -> BluetoothConnectResponse::class.java
                Actions.BLUETOOTH_FORGET_DEVICE_RES -> BluetoothForgetDeviceResponse::class.java
                Actions.PAIRED -> PairedRequest::class.java
                Actions.WIFI_DISCOVERY_REQ -> WifiDiscoveryRequest::class.java
                Actions.CONNECT_TO_WIFI_REQ -> ConnectToWifiRequest::class.java
                Actions.DEVICE_INFO_REQ -> DeviceInfoRequest::class.java
                Actions.EXCHANGE_KEY_REQ -> ExchangeKeyRequest::class.java
                Actions.WIFI_INFO_REQ -> WifiInformationRequest::class.java
                Actions.FORGET_NETWORK_REQ -> ForgetNetworkRequest::class.java
                Actions.TURN_OFF_ON_WIFI_REQ -> WifiTurnOnAndOffRequest::class.java
                Actions.EXISTING_NETWORK_REQ -> ExistingNetworkRequest::class.java
                Actions.CONNECT_TO_EXIST_NETWORK_REQ -> ConnectToExistNetworkRequest::class.java
                Actions.BLUETOOTH_INFO_REQ -> BluetoothInfoRequest::class.java
                Actions.BLUETOOTH_DISCOVERY_REQ -> BluetoothDiscoveryRequest::class.java
                Actions.BLUETOOTH_CONNECT_REQ -> BluetoothConnectRequest::class.java
                Actions.BLUETOOTH_FORGET_DEVICE_REQ -> BluetoothForgetDeviceRequest::class.java
                Actions.BLUETOOTH_DISCOVERY_RES -> BluetoothDiscoveryResponse::class.java
                Actions.LOCALE_REQUEST -> LocaleRequest::class.java
                Actions.LOCALE_RESPONSE -> LocaleResponse::class.java
                Actions.FAVOURITES_REQUEST -> FavouritesRequest::class.java
                Actions.FAVOURITES_RESPONSE -> FavouritesResponse::class.java
                Actions.FAVOURITES_SAVE_REQUEST -> FavouritesSaveRequest::class.java
                Actions.FAVOURITES_SAVE_RESPONSE -> FavouritesSaveResponse::class.java
                Actions.MENU_ITEMS_REQUEST -> MenuItemsRequest::class.java
                Actions.MENU_ITEMS_RESPONSE -> MenuItemsResponse::class.java
                Actions.MENU_ITEMS_SAVE_REQUEST -> MenuItemsSaveRequest::class.java
                Actions.MENU_ITEMS_SAVE_RESPONSE -> MenuItemsSaveResponse::class.java
                else -> MessageData::class.java
            })

            // The !! throws if Gson yields null for the JSON.
            responseMutableLiveData.postValue(response!!)

            // false signals that a complete message was posted; true means the parser is still
            // waiting or the packet was ignored.
            return false

        }
        return true
    }

    /**
     * Fill sendingQueue with the packets of the given message
     */
    fun prepareSendingQueue(data: MessageData) {
        // Clearing first keeps leftover packets of an earlier message from being sent ahead of
        // this one.
        sendingQueue.clear()
        data.preaperToSend().davideTo(BluetoothServerService.MAX_BITE, sendingQueue)
    }

}
