/*
 * Runs online text recognition on camera frames. Each frame is first checked against a per-user
 * online action limit and then converted to JPEG bytes. The bytes go either to a Cloud Vision
 * annotate request (for "iw") or to the AWS helper, whose returned texts are each tagged with a
 * language identified on the device. setCurrentOnlineItLang must be called before the first frame
 * arrives, because processImage reads that late-initialised language.
 */
package com.cysarex.envisionai.instant_text.online

import android.media.Image
import android.util.Base64
import aws.AwsClientProvider
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.ApiKeys
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.exceptions.NoTextFoundException
import com.cysarex.common.exceptions.RateLimitExceededException
import com.cysarex.common.firebase.OnlineActionLimiter
import com.cysarex.common.network.GenericRetrofitHelper
import com.cysarex.envisionai.camera.BaseAnalyzerViewModel
import com.google.mlkit.nl.languageid.LanguageIdentification
import config.ServerConfig
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import logging.AppLog
import app.media.toJpegBytes
import app.media.yuvImageToBitmap
import vision.VisionApi

class OnlineInstantTextViewModel(
    private val awsHelper: AwsClientProvider,
    private val firebaseAuth: FirebaseAuth,
    private val mixpanelWrapper: MixpanelWrapper
) : BaseAnalyzerViewModel<List<InstantTextResult>>() {
    private val client = LanguageIdentification.getClient()
    private val retrofit =
        GenericRetrofitHelper().getInstance(ServerConfig.current().cloudVisionUrl())
    /**
     * If the Retrofit helper returns null, visionApi is null, the Cloud Vision response is null,
     * and ocrGcvCall yields an empty result.
     */
    private val visionApi = retrofit?.create(VisionApi::class.java)
    /**
     * Reading this before setCurrentOnlineItLang has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentOnlineItLang: String

    override fun processImage(image: Image, rotation: Int) = flow {
        emit(onlineScan(image, rotation, currentOnlineItLang))
    }

    suspend fun onlineScan(
        image: Image,
        rotation: Int,
        currentLang: String
    ): List<InstantTextResult> {
        // The limit check runs before any image work and sits outside the try, so a rate-limit
        // failure is not logged here; uid!! throws if no user is signed in.
        if (!OnlineActionLimiter.isItActionCountUnderLimit(
                uid = firebaseAuth.uid!!,
                mixpanelWrapper = mixpanelWrapper
            )
        ) throw RateLimitExceededException("Online IT rate limit exceeded")

        return try {
            val bitmap = image.yuvImageToBitmap(rotation)
            val imageByteArray = bitmap.toJpegBytes()
            // The bitmap is released only after its JPEG bytes have been produced.
            bitmap.recycle()
            // Throws when encoding gave null; after this line imageByteArray is smart-cast to
            // non-null.
            imageByteArray ?: throw Throwable("Error converting image to byte array")

            val result = mutableListOf<InstantTextResult>()
            // Hebrew ("iw") goes through Cloud Vision; other languages use the AWS helper
            // and have the language of each detected text identified on the device.
            when (currentLang) {
                "iw" ->
                    result.add(ocrGcvCall(imageByteArray))

                else -> {
                    // Language identification is awaited for each returned text in turn, so its
                    // order matches the order of the AWS results.
                    awsHelper.getText(imageByteArray).forEach {
                        result.add(
                            InstantTextResult(
                                client.identifyLanguage(it).await(),
                                it
                            )
                        )
                    }
                }
            }
            result
        } catch (e: Exception) {
            AppLog.error(e, "OnlineInstantTextViewModel.onlineScan: ")
            // Rethrown after logging so the flow collector still sees the failure.
            throw e
        }
    }

    /**
     * Unlike onlineScan, every failure here is logged and turned into an InstantTextResult("", "")
     * instead of being thrown.
     */
    private suspend fun ocrGcvCall(imageBytes: ByteArray): InstantTextResult {
        return try {
            val encoded = Base64.encodeToString(imageBytes, Base64.NO_WRAP)

            val featureRequest =
                GcvRequestPojo.Request.Feature()

            val listOfFeatures = listOf(featureRequest)

            val imageRequest =
                GcvRequestPojo.Request.Image(
                    content = encoded
                )
            val requestBody =
                GcvRequestPojo(
                    requests =
                    listOf(
                        GcvRequestPojo.Request(
                            features = listOfFeatures,
                            image = imageRequest
                        )
                    )
                )
            val response =
                visionApi?.annotate(
                    ApiKeys.getGcpVisionKey(),
                    requestBody
                )
            AppLog.info("OcrTextDetector.ocrGcvCall: $response")
            val responses = response?.responses
            if (responses == null) {
                AppLog.error(
                    NoTextFoundException("Null Response"),
                    "OnlineInstantTextViewModel.ocrGcvCall: $response"
                )
                InstantTextResult("", "")
            } else {
                // An empty responses list makes this index throw, which the catch below turns into
                // an empty result.
                val result = responses[0]
                // For annotations with locales null, "" and "he", this picks the "he" one; if none
                // has a locale, the result is ("en", "").
                val validTextAnnotation = result?.textAnnotations?.firstOrNull { !it?.locale.isNullOrBlank() }
                InstantTextResult(
                    validTextAnnotation?.locale ?: "en",
                    validTextAnnotation?.description ?: ""
                )
            }
        } catch (e: Exception) {
            AppLog.error(e, "OnlineInstantTextViewModel.ocrGcvCall: ")
            InstantTextResult("", "")
        }
    }

    fun setCurrentOnlineItLang(currentLang: String) {
        currentOnlineItLang = currentLang
    }

    override fun onCleared() {
        // Releases the language identification client before the base class cleanup runs.
        client.close()
        super.onCleared()
    }
}
