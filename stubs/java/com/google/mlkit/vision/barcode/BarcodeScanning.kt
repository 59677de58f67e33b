// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning): ML Kit's native
// scanner cannot load on this host, so the scanner hands the image's pixels to ZXing
// (com.google.zxing:core), limited to the formats the options name; no code found is an empty list.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions): BarcodeScanner = BarcodeScanner(options)
}

class BarcodeScanner internal constructor(val options: BarcodeScannerOptions) {
    fun process(image: InputImage): Task<List<Barcode>> {
        val bitmap = image.toBitmap()
            ?: return Tasks.forException(IllegalArgumentException("Barcode scanning: the image has no readable pixels"))
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val hints = mutableMapOf<DecodeHintType, Any>(DecodeHintType.TRY_HARDER to true)
        val formats = ArrayList<BarcodeFormat>()
        for (format in options.formats) ZXING_FORMATS[format]?.let(formats::add)
        if (formats.isNotEmpty()) hints[DecodeHintType.POSSIBLE_FORMATS] = formats
        return try {
            val result = MultiFormatReader().decode(
                BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))), hints
            )
            val format = ZXING_FORMATS.entries.firstOrNull { it.value == result.barcodeFormat }?.key ?: 0
            Tasks.forResult(listOf(Barcode(result.text, format)))
        } catch (e: NotFoundException) {
            Tasks.forResult(emptyList())
        }
    }

    /** Nothing native is held, so there is nothing to release. */
    fun close() {}

    private companion object {
        val ZXING_FORMATS = mapOf(
            Barcode.FORMAT_CODE_128 to BarcodeFormat.CODE_128,
            Barcode.FORMAT_EAN_13 to BarcodeFormat.EAN_13,
            Barcode.FORMAT_EAN_8 to BarcodeFormat.EAN_8,
            Barcode.FORMAT_QR_CODE to BarcodeFormat.QR_CODE,
            Barcode.FORMAT_UPC_A to BarcodeFormat.UPC_A,
            Barcode.FORMAT_UPC_E to BarcodeFormat.UPC_E,
        )
    }
}

class BarcodeScannerOptions private constructor(val formats: IntArray) {
    class Builder {
        private var formats = intArrayOf()
        fun setBarcodeFormats(format: Int, vararg moreFormats: Int) = apply { formats = intArrayOf(format, *moreFormats) }
        fun build() = BarcodeScannerOptions(formats)
    }
}
