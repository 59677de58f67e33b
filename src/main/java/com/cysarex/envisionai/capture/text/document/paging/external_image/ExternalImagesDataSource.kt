/*
 * Serves one page of OCR text per imported image entry. fetchPage returns a cached result when one
 * exists and otherwise calls readAndDescribeImage, which runs scene description and text detection
 * side by side, merges them into one OcrPojo and stores it in pageCache by index. fetchPageByKey
 * skips the cache and passes its key on to detection. detectText turns the callback of
 * OcrTextDetector into a suspend call. An empty list gives an OcrPojo that carries an error
 * instead of throwing.
 */
package com.cysarex.envisionai.capture.text.document.paging.external_image

import android.graphics.Bitmap
import com.cysarex.common.exceptions.NoTextFoundException
import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource
import com.cysarex.envisionai.capture.text.ocr.OcrTextDetector
import com.cysarex.envisionai.describe_scene.DescribeSceneHandler
import app.push.review.ImageRepository
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import app.media.scaleBitmap
import app.media.toPngBytes
import app.common.OcrPojo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import resource.Result
import timber.log.Timber

class ExternalImagesDataSource(
    private val bitmapList: ArrayList<ImageRepository.ImageEntry>,
    scope: CoroutineScope,
    private val invocationSource: String,
) : AbstractDataSource(scope), KoinComponent {
    /**
     * Filled only by readAndDescribeImage, which stores a non-null OcrPojo, so the !! in fetchPage
     * holds for any key present. Entries are overwritten, never removed.
     */
    private val pageCache: HashMap<Int, OcrPojo?> = hashMapOf()
    private val ocrTextDetector = OcrTextDetector(scope)

    private val describeSceneHandler: DescribeSceneHandler by inject()

    override fun getTotalCount(): Int {
        Timber.i("ExternalImagesDataSource.totalCount: " + bitmapList.size)
        return bitmapList.size
    }

    override suspend fun fetchPage(index: Int): OcrPojo {
        Timber.d("ScannedImageDataSource.getPageData: Scanning page $index")
        return if (bitmapList.size > 0) {
            // index must lie in 0 until getTotalCount(); outside that range the cache misses and
            // the list lookup throws.
            if (pageCache.containsKey(index)) {
                pageCache[index]!!
            } else {
                return readAndDescribeImage(bitmapList[index].image, index)
            }
        } else {
            Timber.i("ExternalImagesDataSource.getPageData: bitmap list size is zero")
            OcrPojo(
                detectedText = null,
                languageCode = null,
                error = Exception("Something went wrong")
            )
        }
    }

    override suspend fun fetchPageByKey(
        index: Int,
        key: String?
    ): OcrPojo {
        Timber.d("ScannedImageDataSource.getPageFromSource: Scanning page $index")
        return if (bitmapList.size > 0) {
            // Always runs detection again, and the new result replaces any cached entry for this
            // index, so later fetchPage calls see it.
            return readAndDescribeImage(bitmapList[index].image, index, key)
        } else {
            Timber.i("ExternalImagesDataSource.getPageFromSource: bitmap list size is zero")
            OcrPojo(
                detectedText = null,
                languageCode = null,
                error = Exception("Something went wrong")
            )
        }
    }

    // Runs scene description and OCR in parallel and caches the combined result for the page.
    private suspend fun readAndDescribeImage(
        bitmap: Bitmap,
        index: Int,
        preferredLanguageCode: String? = null,
    ) =
        coroutineScope {
            // Only the scene-description call gets the scaled, PNG-encoded copy; OCR below works
            // on the original bitmap.
            val describeSceneDeferred = async {
                describeSceneHandler.callDescribeSceneRestCall(
                    byteArray = bitmap.scaleBitmap(0, 1024).toPngBytes(),
                )
            }
            val ocrDeferred = async { detectText(bitmap, index, preferredLanguageCode) }
            // Both calls finish before the page is built. A non-Success scene result only leaves
            // scene null and does not fail the page.
            val describeSceneResult = describeSceneDeferred.await()
            val ocrResult = ocrDeferred.await()
            val scene = if (describeSceneResult is Result.Success) {
                describeSceneResult.data.description
            } else {
                null
            }
            // Null or empty text becomes a NoTextFoundException page that still keeps the scene.
            // The OCR bitmap is carried over only when text was found.
            val ocrPojo = if (ocrResult.detectedText.isNullOrEmpty()) {
                OcrPojo(
                    detectedText = null,
                    languageCode = null,
                    error = NoTextFoundException("No Text Found"),
                    scene = scene
                )
            } else {
                OcrPojo(
                    detectedText = ocrResult.detectedText,
                    languageCode = ocrResult.languageCode,
                    error = null,
                    scene = scene,
                    bitmap = ocrResult.bitmap
                )
            }
            pageCache[index] = ocrPojo
            ocrPojo
        }

    private suspend fun detectText(
        bitmap: Bitmap,
        index: Int,
        preferredLanguageCode: String? = null
    ): OcrPojo {
        // Suspends until the detector's callback resumes it, so it waits as long as the callback
        // is not called. Only page 0 asks for document detection, and the key from fetchPageByKey
        // reaches the detector as documentId.
        val ocrPojo = suspendCoroutine<OcrPojo> { continuation ->
            ocrTextDetector.captureTextFromBitmap(
                shouldDetectDocument = index == 0,
                source = "import",
                invocationSource = invocationSource,
                bitmap = bitmap,
                documentId = preferredLanguageCode
            ) { ocrPojo ->
                Timber.i("ocrWrapper: languageCode:${ocrPojo.languageCode} detectedText:${ocrPojo.detectedText} ")
                continuation.resume(ocrPojo)
            }
        }
        return ocrPojo
    }
}
