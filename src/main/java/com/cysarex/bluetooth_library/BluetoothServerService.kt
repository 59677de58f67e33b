/*
 * Drives a Bluetooth LE central link to one peripheral and reports each step through
 * statusLiveData. find starts a filtered scan with a 30-second timeout, and the first scan result
 * stores the device. connect then opens GATT, and its callbacks discover services, enable
 * notifications on one characteristic and report READY. sendMessage first writes an entry count,
 * and each completed write callback sends the next queued entry; incoming notifications are
 * parsed, and a 15-second timer closes the link unless a parse result of false cancels it first.
 * The status field is written only by broadCastStatusChange and gates both find and scan-result
 * handling.
 */
package com.cysarex.bluetooth_library

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.ParcelUuid
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ProcessLifecycleOwner
import logging.AppLog
import java.util.UUID

class BluetoothServerService(context: Context, autoStart: Boolean = true) :
    BaseBluetooth(context),
    LifecycleObserver {
    enum class ConnectionState {
        NOT_STARTED,
        DEVICE_FOUND,
        LISTENING,
        STOPPED_SEARCHING,
        SEARCHING,
        READY,
        DISCOVERING_SERVICES,
        CONNECTED,
        NOT_FOUND,
        DISCONNECTED,
        CONNECTING,
    }

    /**
     * Set by the first scan result and read by connect; while it is null, connect does nothing.
     */
    private var device: BluetoothDevice? = null
    /**
     * Assigned only when the link reports connected and cleared on the disconnected or connecting
     * callbacks; getCharacteristic returns null while it is null.
     */
    private var gatt: BluetoothGatt? = null
    private val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    private val statusMutableLiveData: SingleLiveEvent<ConnectionState> =
        SingleLiveEvent<ConnectionState>()
    val statusLiveData: LiveData<ConnectionState> = statusMutableLiveData

    companion object {
        const val MAX_BITE = 20
        const val MAX_SEARCHING_TIME_ML = 30000L
        /**
         * Client Characteristic Configuration descriptor; onServicesDiscovered writes
         * ENABLE_NOTIFICATION_VALUE to it so the peripheral starts sending notifications.
         */
        private val UUID_CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    /**
     * Updated synchronously by broadCastStatusChange, while the LiveData value is only posted, so
     * find and onScanResult always read the latest step.
     */
    private var status: ConnectionState = ConnectionState.NOT_STARTED
    /**
     * True from the first send until a parse result of false, a disconnect or the timeout; while
     * it is true, further sends do not restart the 15-second timer.
     */
    private var requestSent = false
    /**
     * Handler() binds to the Looper of the thread that constructs the service, so that thread must
     * have one.
     */
    private val handler: Handler = Handler()
    /**
     * Posted when find starts a scan; it runs only if stopScanning has not removed it within
     * MAX_SEARCHING_TIME_ML.
     */
    private val scannerRunnerTimeout = Runnable {
        AppLog.logger.error("BluetoothServerService.ScannerRunnerTimeout: ")
        stopScanning()
        broadCastStatusChange(ConnectionState.NOT_FOUND)
    }

    private val requestTimeoutHandler = Handler()
    /**
     * Runs 15 s after the send that armed it, unless a false parse result or a disconnect removes
     * it first.
     */
    private val requestTimeout = Runnable {
        AppLog.logger.error("BluetoothServerService.RequestTimeout: ")
        requestSent = false
        gatt?.close()
        broadCastStatusChange(ConnectionState.DISCONNECTED)
    }

    private val scanResult = object : ScanCallback() {
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            AppLog.logger.log("BluetoothServerService.onScanFailed: ErrorCode:" + errorCode)
            broadCastStatusChange(ConnectionState.NOT_FOUND)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            AppLog.logger.log("BluetoothServerService.onScanResult: $result")
            // Results can still arrive after stopScan, so once status is DEVICE_FOUND later
            // results are ignored and device keeps the first match.
            if (status != ConnectionState.DEVICE_FOUND) {
                result?.let {
                    broadCastStatusChange(ConnectionState.DEVICE_FOUND)
                    device = it.device
                }
                // Scanning stops even on a null result, which leaves device unchanged.
                stopScanning()
            }
        }
    }
    private val scanFilterPairingBuilder = ScanFilter.Builder()
    private val scanSetting =
        ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()

    private val bluetoothGatt = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            when (newState) {
                BluetoothProfile.STATE_DISCONNECTED -> {
                    AppLog.logger.log("BluetoothServerService.onConnectionStateChange: state_disconnected")
                    // Cancelling the request timer here stops it from reporting DISCONNECTED a
                    // second time after the link is already gone.
                    requestTimeoutHandler.removeCallbacks(requestTimeout)
                    requestSent = false
                    gatt?.close()
                    this@BluetoothServerService.gatt = null
                    broadCastStatusChange(ConnectionState.DISCONNECTED)
                }
                BluetoothProfile.STATE_CONNECTING -> {
                    AppLog.logger.log("BluetoothServerService.onConnectionStateChange: state_connecting")
                    this@BluetoothServerService.gatt = null
                    broadCastStatusChange(ConnectionState.CONNECTING)
                }
                BluetoothProfile.STATE_CONNECTED -> {
                    AppLog.logger.log("BluetoothServerService.onConnectionStateChange: state_connected")
                    broadCastStatusChange(ConnectionState.CONNECTED)
                    // The field must be set before discovery because getCharacteristic reads it in
                    // onServicesDiscovered.
                    this@BluetoothServerService.gatt = gatt
                    gatt?.discoverServices()
                    broadCastStatusChange(ConnectionState.DISCOVERING_SERVICES)
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            val characteristic = getCharacteristic()
            if (characteristic != null) {
                gatt?.setCharacteristicNotification(characteristic, true)
                val descriptor = characteristic.getDescriptor(UUID_CLIENT_CONFIG)
                descriptor?.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                // With no descriptor, or a write that cannot start, onDescriptorWrite never fires,
                // so READY is reported here instead.
                if (descriptor == null || gatt?.writeDescriptor(descriptor) != true) {
                    broadCastStatusChange(ConnectionState.READY)
                }
            } else {
                // Without the expected characteristic nothing can be sent, so the link is closed.
                gatt?.close()
                broadCastStatusChange(ConnectionState.DISCONNECTED)
            }
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int,
        ) {
            // Reports READY whatever the write status is.
            broadCastStatusChange(ConnectionState.READY)
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int,
        ) {
            // Each finished write triggers the next one, so only one characteristic write is
            // outstanding at a time.
            continueSendingQueue()
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
        ) {
            try {
                // The parse result decides whether a reply is still awaited; false cancels the
                // request timer.
                requestSent = parseBroadcastCharacteristic(characteristic?.value)
                if (!requestSent) {
                    requestTimeoutHandler.removeCallbacks(requestTimeout)
                }
            } catch (e: Exception) {
                // Any parse failure tears down the whole link.
                disconnect()
            }
        }
    }

    /**
     * postValue hands the value to the main thread, so GATT and scan callbacks can call this from
     * other threads.
     */
    @Suppress("MagicNumber")
    private fun broadCastStatusChange(status: ConnectionState) {
        this.status = status
        AppLog.logger.log("BluetoothServerService.broadCastStatusChange: ${status.name}")
        statusMutableLiveData.postValue(status)
    }

    private fun continueSendingQueue() {
        // An empty queue ends the chain of writes started by sendMessage.
        if (sendingQueue.isEmpty()) {
            return
        }
        val characteristic = getCharacteristic()
        characteristic?.value = sendingQueue.poll()
        gatt?.writeCharacteristic(characteristic)
    }

    init {
        // find runs after every property declared above has been initialised, because it needs the
        // scan callback, settings and handler.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        if (autoStart) {
            find()
        }
    }

    /**
     * Returns early only when status is READY; any other state, including SEARCHING, starts a new
     * scan and posts another timeout.
     */
    @Suppress("MagicNumber")
    fun find(data: UUID = UUID_ENVISION_SERVICE) {
        AppLog.logger.log("BluetoothServerService.find: ")
        if (status == ConnectionState.READY) {
            AppLog.logger.log("BluetoothServerService.find: Already connected, you need to disconnect first")
            return
        }
        // Stop previously established connections and close gatt
        gatt?.close()
        gatt?.disconnect()
        serviceUUID = data
        // serviceUUID keeps the requested value, but the filter swaps the default: find() filters
        // on UUID_ENVISION, while find(other) filters on other.
        val scanFilter: ScanFilter = if (data != UUID_ENVISION_SERVICE) {
            ScanFilter.Builder().setServiceUuid(ParcelUuid(data)).build()
        } else {
            ScanFilter.Builder().setServiceUuid(ParcelUuid(UUID_ENVISION)).build()
        }

        // With the adapter off, no scan starts and NOT_FOUND is reported at once.
        if (bluetoothAdapter.isEnabled) {
            bluetoothAdapter.bluetoothLeScanner.startScan(
                listOf(scanFilter),
                scanSetting,
                scanResult,
            )
            handler.postDelayed(scannerRunnerTimeout, MAX_SEARCHING_TIME_ML)
            broadCastStatusChange(ConnectionState.SEARCHING)
        } else {
            broadCastStatusChange(ConnectionState.NOT_FOUND)
        }
    }

    private fun getCharacteristic(): BluetoothGattCharacteristic? {
        // Uses fixed EnvisionService UUIDs regardless of serviceUUID and returns null before
        // services are discovered.
        return gatt?.getService(EnvisionService.UUID_ENVISION_SERVICE)
            ?.getCharacteristic(EnvisionService.UUID_ENVISION_CHAR_SERVICE)
    }

    private fun stopScanning() {
        // Stopping the scan and cancelling the timeout together keeps NOT_FOUND from firing after
        // a match.
        bluetoothAdapter.bluetoothLeScanner.stopScan(scanResult)
        handler.removeCallbacks(scannerRunnerTimeout)
    }

    fun connect() {
        AppLog.logger.log("BluetoothServerService.connect: ")
        // autoConnect is false, so this asks for a direct connection, and every result arrives
        // through the bluetoothGatt callbacks.
        device?.connectGatt(
            applicationContext,
            false,
            bluetoothGatt,
            BluetoothDevice.TRANSPORT_AUTO,
        )
    }

    fun disconnect() {
        AppLog.logger.log("BluetoothServerService.disconnect: ")
        requestTimeoutHandler.removeCallbacks(requestTimeout)
        requestSent = false
        gatt?.disconnect()
        gatt?.close()
        // DISCONNECTED is reported immediately instead of waiting for the connection callback,
        // which may report it again.
        broadCastStatusChange(ConnectionState.DISCONNECTED)
    }

    fun isBluetoothEnabled(): Boolean {
        return bluetoothAdapter.isEnabled
    }

    fun sendMessage(data: MessageData) {
        AppLog.logger.log("BluetoothServerService.sendMessage: $data")
        prepareSendingQueue(data)
        val characteristic = getCharacteristic()
        if (characteristic != null) {
            // The entry count goes out first as text: a three-entry queue writes "3", then
            // onCharacteristicWrite sends one entry per completed write.
            characteristic.setValue(sendingQueue.size.toString())
            gatt?.writeCharacteristic(characteristic)
            // Only the first outstanding request arms the timer; later sends reuse it.
            if (!requestSent) {
                requestSent = true
                requestTimeoutHandler.postDelayed(requestTimeout, 15000)
            }
        } else {
            AppLog.logger.error("Invalid characteristic $characteristic")
            // Without the characteristic nothing is written, and the link is reported as
            // DISCONNECTED.
            broadCastStatusChange(ConnectionState.DISCONNECTED)
        }
    }
}
