// Stand-in for the ZapVision SDK's tracker (com.zappar.zapvision, proprietary native library,
// not served): it can be created, but processing a frame fails because the SDK is not here.
package com.zappar.zapvision

import android.media.Image

class ZapvisionTracker {
    /** One code found in a frame: its category, its pose matrix and its QR payload. */
    class Result(val category: Int, val pose: FloatArray, val qrCode: String?)

    fun process(image: Image, timestamp: Float): List<Result>? =
        throw UnsupportedOperationException("The ZapVision SDK does not run on this host")
}
