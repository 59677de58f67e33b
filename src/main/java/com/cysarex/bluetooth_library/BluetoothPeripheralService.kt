/*
 * Runs the device as a Bluetooth LE peripheral: it opens a GATT server with one primary service
 * holding a single read/write/indicate characteristic, advertises a service UUID, and remembers
 * the connected central in device. Writes from the central go to parseBroadcastCharacteristic.
 * Outgoing MessageData is split by prepareSendingQueue and sent as a chain of indications, where
 * each onNotificationSent triggers the next chunk. Connection changes pass through
 * broadCastStatusChange into status and statusLiveData. A handler loop started on process ON_START
 * polls every two seconds and reopens server and advertising after an unexpected drop, gated by
 * advertiseStarted and hardDisconnect.
 */
package com.cysarex.bluetooth_library

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.Context
import android.os.Handler
import android.os.ParcelUuid
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.Gson
import logging.AppLog
import java.util.UUID

class BluetoothPeripheralService(private val context: Context) : BaseBluetooth(context),
    LifecycleObserver {
    enum class ConnectionState {
        NOT_STARTED, ADVERSTEING, ADVERSTEING_FAILD, CONNECTING, DISCONNECTED, CONNECTED,
    }

    companion object {
        const val GATT_SERVER_CHECK_TIMEOUT_IN_MIL_SCENED = 2000L
    }

    /**
     * Last central seen by a connection or write callback. sendMessage does nothing while it is
     * null, and the watchdog only checks this device.
     */
    var device: BluetoothDevice? = null
    private var gattServer: BluetoothGattServer? = null
    /**
     * True once advertising has been requested. startAdvertise sets it; startServer and an
     * accepted connection clear it. A connection event arriving while it is false is ignored.
     */
    private var advertiseStarted: Boolean = false
    private val statusMutableLiveData = SingleLiveEvent<ConnectionState>()
    val statusLiveData: LiveData<ConnectionState> = statusMutableLiveData

    /**
     * Set by disconnect so the watchdog does not reopen the server. It is cleared again when a
     * disconnect event restarts advertising.
     */
    private var hardDisconnect: Boolean = false
    /**
     * Chunks still to be indicated. It is locked on itself because sendMessage fills it while the
     * GATT callback drains it.
     */
    private val pendingChunks = mutableListOf<ByteArray>()
    private var status: ConnectionState = ConnectionState.NOT_STARTED
    /**
     * Keeps the state locally and posts it to the LiveData, which allows calls from Bluetooth
     * callback threads.
     */
    private fun broadCastStatusChange(status: ConnectionState) {
        this.status = status
        statusMutableLiveData.postValue(status)
    }

    private val bluetoothManager =
        applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private val adapter = bluetoothManager.adapter
    /**
     * A timeout of 0 keeps advertising on until it is stopped explicitly. Connectable mode is
     * required so a central can open the GATT link.
     */
    private val advertiseSettings: AdvertiseSettings = AdvertiseSettings.Builder()
        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED).setConnectable(true)
        .setTimeout(0).setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM).build()
    /**
     * No service UUID is set here; startAdvertise replaces the UUID list inside this built object
     * before each start.
     */
    private val advertiseData: AdvertiseData = AdvertiseData.Builder().setIncludeTxPowerLevel(false)
        .build()


    private val advertiseCallback: AdvertiseCallback = object : AdvertiseCallback() {
        override fun onStartFailure(errorCode: Int) {
            super.onStartFailure(errorCode)
            broadCastStatusChange(ConnectionState.ADVERSTEING_FAILD)
            AppLog.info("Advertising failed $errorCode")
        }

        override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
            super.onStartSuccess(settingsInEffect)
            broadCastStatusChange(ConnectionState.ADVERSTEING)
            AppLog.info("Advertising started")
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this service.
     */
    private val gattServerConnectionCheckHandler = Handler()
    /**
     * Watchdog: when device is known and reports GATT STATE_DISCONNECTED, no advertising is
     * flagged and no disconnect was requested, it reopens the server and advertises again. It
     * reposts itself every 2000 ms whatever the outcome, until onDestroy removes it.
     */
    private val gattServerConnectionCheckRunnable: Runnable = object : Runnable {
        override fun run() {
            device?.let {
                val status = bluetoothManager.getConnectionState(it, BluetoothProfile.GATT)
                if (status == BluetoothProfile.STATE_DISCONNECTED && !advertiseStarted && !hardDisconnect) {
                    AppLog.warning("connection failed, start service again.")
                    // startServer clears advertiseStarted and startAdvertise sets it again, so
                    // later ticks do not restart a second time as long as an advertiser exists.
                    startServer()
                    startAdvertise(serviceUUID)
                }
            }
            gattServerConnectionCheckHandler.postDelayed(this, GATT_SERVER_CHECK_TIMEOUT_IN_MIL_SCENED)
        }
    }

    init {
        // Process-wide lifecycle events start and stop the watchdog loop.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private fun createService(): BluetoothGattService {
        val service = BluetoothGattService(
            UUID_ENVISION_SERVICE,
            BluetoothGattService.SERVICE_TYPE_PRIMARY
        )
        val serviceCharacteristic = BluetoothGattCharacteristic(
            UUID_ENVISION_CHAR_SERVICE,
            BluetoothGattCharacteristic.PROPERTY_READ or
                    BluetoothGattCharacteristic.PROPERTY_WRITE or
                    BluetoothGattCharacteristic.PROPERTY_INDICATE,
            BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        val descriptor = BluetoothGattDescriptor(
            UUID_ENVISION_CHAR_DISCOVER_SERVICE, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        // The descriptor starts with the enable-notification value instead of waiting for the
        // central to write it.
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        serviceCharacteristic.addDescriptor(descriptor)
        service.addCharacteristic(serviceCharacteristic)
        serviceCharacteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        return service
    }

    private val gattServerCallback: BluetoothGattServerCallback =
        object : BluetoothGattServerCallback() {
            override fun onConnectionStateChange(
                connectedDevice: BluetoothDevice?,
                status: Int,
                newState: Int
            ) {
                super.onConnectionStateChange(device, status, newState)
                AppLog.info("onConnectionStateChange $status $newState")
                when (newState) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        // A connection that arrives while advertiseStarted is false, for example
                        // right after startServer reset it, leaves device and status untouched.
                        if (!advertiseStarted) return
                        device = connectedDevice
                        broadCastStatusChange(ConnectionState.CONNECTED)
                        AppLog.info("Device connected $device")
                        val advertiser = adapter.bluetoothLeAdvertiser
                        if (advertiser != null) {
                            //stop advertising once device is connected.
                            advertiser.stopAdvertising(advertiseCallback)
                            advertiseStarted = false
                            AppLog.info("Stop Advertising since device already connected")
                        }
                    }

                    BluetoothProfile.STATE_DISCONNECTED -> {
                        broadCastStatusChange(ConnectionState.DISCONNECTED)
                        AppLog.info("Disconnected")
                        // Advertising restarts before the server is reopened. Because startServer
                        // resets advertiseStarted to false, the flag is set back to true
                        // afterwards so the next connection is accepted.
                        startAdvertise(serviceUUID)
                        AppLog.info("Start advertising with ${serviceUUID} key")
                        startServer()
                        advertiseStarted = true
                        hardDisconnect = false
                    }

                    BluetoothProfile.STATE_CONNECTING -> {
                        AppLog.info("STATE_CONNECTING")
                        broadCastStatusChange(ConnectionState.CONNECTING)
                    }
                }
            }

            override fun onCharacteristicReadRequest(
                device: BluetoothDevice?,
                requestId: Int,
                offset: Int,
                characteristic: BluetoothGattCharacteristic?
            ) {
                super.onCharacteristicReadRequest(device, requestId, offset, characteristic)
                AppLog.info(
                    "onCharacteristicReadRequest ${characteristic?.value}"
                )
            }


            override fun onCharacteristicWriteRequest(
                connectedDevice: BluetoothDevice?,
                requestId: Int,
                characteristic: BluetoothGattCharacteristic,
                preparedWrite: Boolean,
                responseNeeded: Boolean,
                offset: Int,
                value: ByteArray
            ) {
                // device is updated before parsing so that either response below is addressed to
                // the writer.
                device = connectedDevice
                try {
                    parseBroadcastCharacteristic(value)
                } catch (e: Exception) {
                    AppLog.warning("parse failed $e")
                    if (responseNeeded) {
                        gattServer?.sendResponse(
                            device,
                            requestId,
                            BluetoothGatt.GATT_FAILURE,
                            0,
                            byteArrayOf()
                        )
                    }
                    // After a parse failure the whole server is closed and dropped, so
                    // getCharacteristic returns null and nothing can be sent until startServer
                    // runs again.
                    gattServer?.close()
                    gattServer = null
                    return
                }

                // The reply reports GATT_SUCCESS at offset 0 with no data when parsing succeeds.
                if (responseNeeded) {
                    gattServer?.sendResponse(
                        device,
                        requestId,
                        BluetoothGatt.GATT_SUCCESS,
                        0,
                        byteArrayOf()
                    )
                }
            }

            // Each completed indication drives the next chunk; this is the only place the chain
            // advances after the first send.
            override fun onNotificationSent(connectedDevice: BluetoothDevice?, status: Int) {
                super.onNotificationSent(connectedDevice, status)
                sendNextChunk()
            }
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Stops the watchdog loop.
        gattServerConnectionCheckHandler.removeCallbacks(gattServerConnectionCheckRunnable)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Removing first means repeated ON_START events leave a single polling loop rather than
        // parallel ones.
        gattServerConnectionCheckHandler.removeCallbacks(gattServerConnectionCheckRunnable)
        gattServerConnectionCheckHandler.postDelayed(gattServerConnectionCheckRunnable, GATT_SERVER_CHECK_TIMEOUT_IN_MIL_SCENED)
    }

    private fun getCharacteristic(): BluetoothGattCharacteristic? {
        // Returns null when no server is open or the service is not registered on it.
        return gattServer?.getService(EnvisionService.UUID_ENVISION_SERVICE)
            ?.getCharacteristic(EnvisionService.UUID_ENVISION_CHAR_SERVICE)
    }

    fun startAdvertise(data: UUID = UUID_ENVISION) {
        this.serviceUUID = data
        AppLog.info("startAdvertise $serviceUUID")
        val advertiser = adapter.bluetoothLeAdvertiser
        if (advertiser != null) {
            // The current advertising is stopped first, because starting again with the same
            // callback while it is active would be rejected.
            advertiser.stopAdvertising(advertiseCallback)
            advertiseData.serviceUuids.clear()
            advertiseData.serviceUuids.add(
                ParcelUuid(
                    serviceUUID
                )
            )
            advertiser.startAdvertising(advertiseSettings, advertiseData, advertiseCallback)
            // Set right after the request, before onStartSuccess or onStartFailure reports.
            // Without an advertiser nothing starts and the flag keeps its previous value.
            advertiseStarted = true
        }
    }

    /**
     * Replaces any open server with a fresh one carrying the single service. It clears
     * advertiseStarted, so callers follow it with startAdvertise before a connection is accepted.
     */
    fun startServer() {
        AppLog.info("Server started")
        advertiseStarted = false
        gattServer?.close()
        gattServer = bluetoothManager.openGattServer(context, gattServerCallback)
        gattServer?.clearServices()
        gattServer?.addService(createService())
    }

    fun sendMessage(data: MessageData) {
        //check connection
        if (device == null) {
            return
        }
        Log.d("BluetoothDebug", Gson().toJson(data))
        AppLog.info("${data.action} -> ${data} : $device")

        prepareSendingQueue(data)
        val characteristic = getCharacteristic()
        if (characteristic != null) {
            // The first indication carries only the chunk count as text. For three chunks the
            // value is the string 3, and three more indications follow, one per chunk, each sent
            // from onNotificationSent.
            characteristic.setValue(sendingQueue.size.toString())
            synchronized(pendingChunks) {
                // Any chunks not yet sent from an earlier message are discarded.
                pendingChunks.clear()
                sendingQueue.forEach {
                    pendingChunks.add(it)
                }
            }
            gattServer?.notifyCharacteristicChanged(device, characteristic, true)
        } else {
            AppLog.warning("Invalid characteristic $characteristic")
            gattServer?.close()
        }
    }

    /**
     * Takes the head chunk under the lock and indicates it outside the lock. When the list is
     * empty it returns, which ends the chain; the final onNotificationSent lands here.
     */
    private fun sendNextChunk() {
        val characteristic = getCharacteristic() ?: return
        synchronized(pendingChunks) {
            if (pendingChunks.isEmpty()) return
            characteristic.value = pendingChunks.removeAt(0)
        }
        gattServer?.notifyCharacteristicChanged(device, characteristic, true)
    }

    fun disconnect() {
        // Set before tearing down so the watchdog will not reopen the server.
        hardDisconnect = true
        if (gattServer != null) {
            // The central's link is cancelled while the server still exists, then its services are
            // cleared and it is closed.
            device?.let { gattServer?.cancelConnection(it) }
            gattServer?.clearServices()
            gattServer?.close()
            gattServer = null
        }
    }
}
