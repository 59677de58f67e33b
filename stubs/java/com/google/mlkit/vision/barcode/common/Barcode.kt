// Stand-in for ML Kit's Barcode result type (com.google.mlkit:barcode-scanning): the format
// constants (ML Kit's values), the raw value and the format found.
package com.google.mlkit.vision.barcode.common

class Barcode(val rawValue: String?, val format: Int = 0) {
    companion object {
        const val FORMAT_CODE_128 = 1
        const val FORMAT_QR_CODE = 256
        const val FORMAT_EAN_13 = 32
        const val FORMAT_EAN_8 = 64
        const val FORMAT_UPC_A = 512
        const val FORMAT_UPC_E = 1024
    }
}
