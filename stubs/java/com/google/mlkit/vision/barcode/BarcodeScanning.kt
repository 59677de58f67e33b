// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning): the client exists,
// but every scan fails because ML Kit's native scanner cannot load on this host.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.common.mlKitUnavailable

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions): BarcodeScanner = BarcodeScanner(options)
}

class BarcodeScanner internal constructor(val options: BarcodeScannerOptions) {
    fun process(image: InputImage): Task<List<Barcode>> = mlKitUnavailable("Barcode scanning")
}

class BarcodeScannerOptions private constructor(val formats: IntArray) {
    class Builder {
        private var formats = intArrayOf()
        fun setBarcodeFormats(format: Int, vararg moreFormats: Int) = apply { formats = intArrayOf(format, *moreFormats) }
        fun build() = BarcodeScannerOptions(formats)
    }
}
