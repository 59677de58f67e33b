/*
 * Supplies OCR text for an in-memory list of bitmaps, one page per list entry. getPageData encodes
 * the bitmap and returns a result from ocrCache if one exists. Otherwise it runs OCR through a
 * suspend wrapper that stores and returns the response. getOcrCache exposes the same map.
 */
package com.cysarex.envisionai.capture.text.document.paging

import android.graphics.Bitmap
import com.cysarex.common.ApiKeys
import com.cysarex.common.utils.BitmapUtils
import com.cysarex.envisionai.EnvisionApplication
import com.cysarex.envisionai.capture.text.ocr.OcrTextDetector
import com.cysarex.envisionai.util.ClientInfo
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ScannedImagesDataSource(
    private val bitmapList: ArrayList<Bitmap>,
    scope: CoroutineScope
) :
    AbstractDataSource(scope) {

    /**
     * Keeps every OCR response by page index, including ones without text, so no page is scanned
     * twice while this object lives.
     */
    private val ocrCache = hashMapOf<Int, PageData>()

    private val ocrTextDetector = OcrTextDetector(
        ClientInfo.getClientId(),
        ClientInfo.getClientToken()!!,
        ApiKeys.getOcrApiKey(),
        EnvisionApplication.appContext
    )

    /**
     * Wrapper for OCR call that enables usage of co-routines by wrapping the callback in a continuation
     */
    private suspend fun ocrWrapper(byteArray: ByteArray, index: Int): PageData =
        suspendCoroutine { continuation ->
            ocrTextDetector.detectText(byteArray) { ocrPojo ->
                m.a.a.e(
                    "ocrWrapper: languageCode:${ocrPojo.languageCode} detectedText:${ocrPojo.detectedText} "
                )
                // Both branches do the same thing, so every response is cached whatever its
                // language or text.
                if (ocrPojo.languageCode != null && ocrPojo.detectedText != null) {
                    ocrCache[index] = ocrPojo
                    continuation.resume(ocrPojo)
                } else {
                    ocrCache[index] = ocrPojo
                    continuation.resume(ocrPojo)
                }
            }
        }

    override suspend fun getPageData(pageNumber: Int): PageData {
        m.a.a.a("ScannedImageDataSource.getPageData: Scanning page $pageNumber")
        // Encoding happens before the cache check, so even cache hits pay for it. An index outside
        // bitmapList throws IndexOutOfBoundsException.
        val byteArray = BitmapUtils.toByteArray(bitmapList[pageNumber])
        return if (byteArray.isNotEmpty()) {
            // This return exits getPageData directly with the cached result.
            ocrCache[pageNumber]?.run {
                m.a.a.e("ScannedImagesDataSource.getPageData: Found in OCR cache")
                return this
            } ?: ocrWrapper(byteArray, pageNumber)
        } else { // If byte array is 0 return exception
            m.a.a.e("ScannedImagesDataSource.getPageData: byte array is zero")
            PageData(error = Exception("Something went wrong"))
        }
    }

    override fun getTotalCount(): Int {
        m.a.a.e("ScannedImagesDataSource.totalCount: ${bitmapList.size}")
        return bitmapList.size
    }

    /**
     * Returns the live map, not a copy, so callers' changes affect later getPageData lookups.
     */
    fun getOcrCache(): HashMap<Int, PageData> = ocrCache
}
