// Stand-in for ML Kit's Barcode result type (com.google.mlkit:barcode-scanning): the format
// constants (ML Kit's values) and the raw value.
package com.google.mlkit.vision.barcode.common

class Barcode(val rawValue: String?) {
    companion object {
        const val FORMAT_EAN_13 = 32
        const val FORMAT_EAN_8 = 64
        const val FORMAT_UPC_A = 512
    }
}
