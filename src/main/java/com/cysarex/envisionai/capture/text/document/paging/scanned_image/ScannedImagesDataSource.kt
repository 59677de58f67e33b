/*
 * Serves OCR results for an in-memory list of captured images, one page per list entry. Pages are
 * recognized on demand through the detector's callback, wrapped as a suspend call. Results with
 * detected text are kept in a HashMap keyed by page index for the life of the object. fetchPage
 * consults that map first, while fetchPageByKey always reruns recognition with the given key.
 */
package com.cysarex.envisionai.capture.text.document.paging.scanned_image

import android.graphics.Bitmap
import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource
import com.cysarex.envisionai.capture.text.ocr.OcrTextDetector
import app.push.review.ImageRepository
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import app.common.OcrPojo

class ScannedImagesDataSource(
    private val bitmapList: ArrayList<ImageRepository.ImageEntry>,
    scope: CoroutineScope,
    private val invocationSource: String
) : AbstractDataSource(scope) {
    /**
     * Holds only results whose detectedText was non-null, and nothing removes entries.
     */
    private val ocrCache = HashMap<Int, OcrPojo>()
    private val ocrTextDetector: OcrTextDetector = OcrTextDetector(scope)

    private suspend fun runOcr(
        bitmap: Bitmap,
        pageIndex: Int,
        detection: String,
        key: String?
    ): OcrPojo {
        // The entry's detection value is passed as the OCR source, and document detection is
        // requested only for index 0.
        return suspendCoroutine { cont ->
            ocrTextDetector.captureTextFromBitmap(
                shouldDetectDocument = pageIndex == 0,
                source = detection,
                invocationSource = invocationSource,
                bitmap = bitmap,
                documentId = key
            ) { result ->
                Timber.i("ocrWrapper: languageCode:${result.languageCode} detectedText:${result.detectedText} ")
                result.detectedText?.let {
                    ocrCache[pageIndex] = result
                }
                cont.resume(result)
            }
        }
    }

    override suspend fun fetchPage(pageIndex: Int): OcrPojo {
        Timber.d("ScannedImageDataSource.getPageData: Scanning page $pageIndex ${bitmapList.size}")
        // An empty list yields an error result instead of indexing. With a non-empty list, an
        // index outside 0 until size still throws.
        if (bitmapList.size > 0) {
            val detection = bitmapList[pageIndex].detection
            val bitmap = bitmapList[pageIndex].image
            return if (ocrCache.size > 0 && ocrCache.containsKey(pageIndex)) {
                Timber.i("ScannedImagesDataSource.getPageData: Found in OCR cache")
                ocrCache[pageIndex]!!
            } else {
                runOcr(bitmap, pageIndex, detection, null)
            }
        }
        Timber.e("ScannedImagesDataSource.getPageData: bitmaplist size is zero")
        return OcrPojo(null, null, Exception("Something went wrong"))
    }

    override suspend fun fetchPageByKey(
        pageIndex: Int,
        key: String?
    ): OcrPojo {
        // There is no empty-list guard here, so an out-of-range index throws instead of returning
        // an error result.
        val detection = bitmapList[pageIndex].detection
        return runOcr(bitmapList[pageIndex].image, pageIndex, detection, key)
    }

    override fun getTotalCount(): Int {
        Timber.i("ScannedImagesDataSource.totalCount: ${bitmapList.size}")
        return bitmapList.size
    }
}
