/*
 * Scans camera frames for UPC-A, EAN-8 and EAN-13 barcodes with ML Kit, then looks up the first
 * detected value through a Retrofit product service. processImage turns each frame into a flow of
 * barcodes. The init block collects the inherited state and, for a non-blank value, posts an event
 * to result, waits, and runs barcodeDbRequest. Every lookup outcome, failures included, reaches
 * scanResult as Result2.Success holding a BarcodeResult.
 */
package com.cysarex.envisionai.barcode_scan

import android.media.Image
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.barcode.api.BarcodeApi
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.cysarex.common.ApiKeys
import com.cysarex.common.network.GenericRetrofitHelper
import com.cysarex.envisionai.camera.BaseAnalyzerViewModel
import config.ServerConfig
import app.common.BlankEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import logging.AppLog
import org.json.JSONObject
import barcode.BarcodeResult
import app.resource.Result2
import retrofit2.HttpException

class BarcodeScanViewModel : BaseAnalyzerViewModel<List<Barcode>>() {

    /**
     * Restricting the client to these three formats means other symbologies are not reported.
     */
    private val scannerOptions = BarcodeScannerOptions.Builder().setBarcodeFormats(
        Barcode.FORMAT_UPC_A, Barcode.FORMAT_EAN_8, Barcode.FORMAT_EAN_13
    ).build()
    private val scanner = BarcodeScanning.getClient(scannerOptions)

    private val retrofit = GenericRetrofitHelper().getInstance(ServerConfig.current().productLookupUrl())
    /**
     * Because retrofit may be null, the service is nullable; with no service the lookup falls into
     * the empty-products branch and reports an empty message with the scanned code.
     */
    private val apiService = retrofit?.create(BarcodeApi::class.java)

    private val _scanResult = MutableLiveData<Result2>()
    val scanResult: LiveData<Result2> = _scanResult

    private val _result = MutableLiveData<BlankEvent>()
    val result: LiveData<BlankEvent> = _result

    init {
        viewModelScope.launch {
            state
                .collect {
                    when (it) {
                        is Result2.Success -> {
                            AppLog.debug("BarcodeScanViewModel.Barcode scan result: ${it.data}")
                            @Suppress("UNCHECKED_CAST")
                            val barcodes = it.data as List<Barcode>
                            if (barcodes.isEmpty()) {
                                resume()
                            } else {
                                // Only the first detected barcode is used, and a null or blank
                                // rawValue is handled like an empty scan.
                                val barcode = barcodes[0].rawValue
                                if (barcode == null || barcode.isBlank()) {
                                    resume()
                                } else {
                                    // Observers get the event before the lookup starts, and this
                                    // collector handles no further state values until the delay
                                    // and lookup finish.
                                    _result.postValue(BlankEvent())
                                    // Short pause before the barcode is looked up
                                    delay(1070)
                                    barcodeDbRequest(barcode)

                                }
                            }
                        }

                        is Result2.Error -> {
                            AppLog.error(it.exception, "BarcodeScanViewModel.BarcodeScanError: ")
                            resume()
                        }

                        else -> {

                        }
                    }
                }
        }
    }

    private suspend fun barcodeDbRequest(barcode: String) {
        try {
            val key = ApiKeys.getBuycottApiKey()
            val barcodeApiResult = apiService?.lookupBarcode(barcode, key)
            val products = barcodeApiResult?.products
            // On a miss, the server message goes first and the scanned code second, for example
            // BarcodeResult("not found", "012345678905").
            if (products.isNullOrEmpty()) {
                val message = barcodeApiResult?.message
                AppLog.debug("BarcodeScanViewModel.barcodeDbRequest: $message")
                _scanResult.postValue(Result2.Success(BarcodeResult(message.orEmpty(), barcode)))
            } else {
                // On a hit, the first product's name is reported with an empty second field.
                val product = products[0].product_name
                AppLog.debug("BarcodeScanViewModel.barcodeDbRequest: $product")
                _scanResult.postValue(Result2.Success(BarcodeResult(product, "")))
            }
        } catch (e: Exception) {
            AppLog.error(e, "BarcodeScanViewModel.barcodeDbRequest: ")
            var errMsg = ""
            // For HTTP errors the "message" field of the JSON error body is preferred; a missing
            // body, non-JSON text or absent key falls back to the exception message, and "NA"
            // fills the second field.
            if (e is HttpException) {
                errMsg = try {
                    val errorJson = JSONObject(e.response()!!.errorBody()!!.string())
                    errorJson.getString("message")
                } catch (je: Exception) {
                    e.message ?: ""
                }
            } else if (e.message != null) {
                errMsg = e.message!!
            }
            _scanResult.postValue(Result2.Success(BarcodeResult(errMsg, "NA")))
        }
    }

    override fun processImage(image: Image, rotationDegrees: Int): Flow<List<Barcode>> =
        flow {
            val inputImage = InputImage.fromMediaImage(image, rotationDegrees)
            // Awaiting the ML Kit task gives exactly one emission per frame.
            emit(scanner.process(inputImage).await())
        }

    override fun onCleared() {
        super.onCleared()
        scanner.close()
    }

    fun reset() {
        // Clears the last lookup result
        stop()
        // The value is set directly rather than posted, so reset must run on the main thread.
        _scanResult.value = Result2.Loading
    }

}
