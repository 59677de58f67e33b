/*
 * Repeatedly photographs frames from the provided camera and runs ML Kit barcode scanning, limited
 * to UPC-A, EAN-8 and EAN-13, until a code is found or stop is called. start stores the callback,
 * sets isRunning and begins a chain in which each captured frame is scanned. An empty result or a
 * scan failure triggers another capture. A hit plays the detected sound, hands the first barcode's
 * value to the callback and ends the chain. When the connectivity monitor reports no connection,
 * the listener is notified instead of capturing, which also ends the chain.
 */
package com.cysarex.envisionai.capture.image.barcodes

import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.cysarex.common.audio.AudioStore
import com.cysarex.envisionai.camera.Camera
import com.cysarex.envisionai.camera.CameraProvider
import com.cysarex.envisionai.connectivity.ConnectionMonitor
import com.cysarex.envisionai.connectivity.InternetUnavailableListener

class BarcodeRequestRepeater(private val cameraProvider: CameraProvider,
                             private val audioStore: AudioStore,
                             private val onInternetUnavailableListener: InternetUnavailableListener,
                             private val connectivityMonitor: ConnectionMonitor) {

    /**
     * Assigned by start before the first capture, so captureFrame must never run before start has
     * been called.
     */
    private lateinit var onDataAvailable: (barcodeValue: String) -> Unit
    private val options = BarcodeScannerOptions.Builder()
        .setBarcodeFormats(Barcode.FORMAT_UPC_A, Barcode.FORMAT_EAN_8, Barcode.FORMAT_EAN_13)
        .build()
    val scanner: BarcodeScanner = BarcodeScanning.getClient(options)
    /**
     * Only start and stop change this flag; it is read before every new capture and again when a
     * picture arrives.
     */
    var isRunning = false
        private set

    private fun cameraControls(): Camera? = cameraProvider.getCamera()

    private fun captureFrame() {
        if(connectivityMonitor.isConnected()) {
            cameraControls()?.takePicture { bitmap ->
                if (isRunning) {
                    // A rotation of 0 means the bitmap is scanned exactly as the camera returned
                    // it.
                    val inputImage = InputImage.fromBitmap(bitmap, 0)
                    scanner.process(inputImage).addOnSuccessListener { barcodes ->
                        if (barcodes.isNotEmpty()) {
                            audioStore.playDetectedSound()
                            // Only the first barcode is reported, even when the frame contains
                            // several.
                            val barcodeValue = barcodes[0].b()!!
                            onDataAvailable.invoke(barcodeValue)
                        } else {
                            // Nothing found in this frame, try the next one
                            scheduleCapture()
                        }
                        // The bitmap is recycled after the callback has run; the callback receives
                        // only the extracted string.
                        bitmap.recycle()
                    }.addOnFailureListener {
                        scheduleCapture()
                        bitmap.recycle()
                    }
                }
            }
        } else {
            onInternetUnavailableListener.onInternetUnavailable()
        }
    }

    private fun scheduleCapture() {
        // This guard lets stop end the loop at the next empty or failed scan.
        if (!isRunning) return
        captureFrame()
    }

    private fun startCapture() {
        if (!isRunning) return
        scheduleCapture()
    }

    fun start(onDataAvailable: (barcodeValue: String) -> Unit) {
        // Fails before any state changes, so isRunning stays false when no camera is available.
        if (cameraControls() == null) throw IllegalStateException("Camera Controls cannot be null")
        this@BarcodeRequestRepeater.onDataAvailable = onDataAvailable
        isRunning = true
        startCapture()
    }

    fun stop() {
        isRunning = false
    }
}
