/*
 * Runs text recognition on a bitmap and delivers the result through a callback, either on the
 * device with ML Kit or through one of two OCR server endpoints. captureTextFromBitmap picks the
 * route from preferences, script detection, offline availability of the chosen language and
 * whether a documentId is given. Offline results also carry a JSON dump of the full ML Kit block,
 * line, element and symbol tree. The online route first checks a per-user scan limit, then sends
 * either a plain OCR request or a column detection request. The shared recognizer state is kept by
 * setupMlkit and setScriptRecognizer, which must run before recognizer.process is used.
 */
package com.cysarex.envisionai.capture.text.ocr

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.text.SpannableString
import android.text.style.LocaleSpan
import app.media.scaleBitmap
import app.media.toJpegBytes
import app.media.toPngBytes
import app.media.toSquareBitmap
import app.language.LanguagePojo
import languagemodel.LanguageModelProvider
import logging.AppLog
import app.ocr.network.OcrService
import app.common.OcrPojo
import app.common.OcrTextBlock
import offlineocr.OfflineOcrClient
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.performance
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognizer
import com.cysarex.common.FirebaseAuthToken
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.exceptions.NoTextFoundException
import com.cysarex.common.exceptions.RateLimitExceededException
import com.cysarex.common.firebase.OnlineActionLimiter
import com.cysarex.common.languageutils.OfflineLanguageHandler
import com.cysarex.common.network.GenericRetrofitHelper
import com.cysarex.common.network.RetrofitHelper
import com.cysarex.envisionai.instant_text.online.InstantTextResult
import config.ServerConfig
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

/**
 * Receives a single OcrPojo per capture; error outcomes put the exception in the third constructor
 * slot and leave text blocks and language null.
 */
typealias OcrResultCallback = (OcrPojo) -> Unit

/**
 * All asynchronous work is launched in the supplied scope, so cancelling that scope also drops any
 * callback not yet delivered.
 */
class OcrTextDetector(private val scope: CoroutineScope) : KoinComponent {
    /**
     * Language code last used to build the recognizer in setupMlkit; resetting it forces the next
     * setupMlkit call to rebuild the recognizer.
     */
    private var lastOfflineLanguage: String = ""
    /**
     * Compared in setScriptRecognizer to skip rebuilding the recognizer; nothing in this class
     * assigns it after construction.
     */
    private var lastScriptLanguage: String = ""
    /**
     * Set only by setupMlkit and read with !! in the fallback branch, which is safe only after
     * setupMlkit has assigned it.
     */
    private var offlineLanguage: LanguagePojo? = null
    /**
     * Replaced by either setupMlkit or setScriptRecognizer, so the recognizer used by offlineOcr
     * is whichever of the two ran last.
     */
    private lateinit var recognizer: TextRecognizer
    val sharedPreferencesHelper: SharedPreferencesHelper by inject()
    private val retrofitHelper: RetrofitHelper by inject()
    private val mixpanelWrapper: MixpanelWrapper by inject()
    /**
     * ML Kit language identification client, used once per recognized text block to tag that block
     * with a language code.
     */
    private val languageIdentifier = LanguageIdentification.getClient()
    private val offlineOcrClient: OfflineOcrClient by inject()

    private val firebaseAuth = FirebaseAuth.getInstance()
    /**
     * Read once at construction, so creating this class with no signed-in Firebase user throws
     * here; the id is later used for the scan limit check and reset.
     */
    private val userId = firebaseAuth.uid!!

    init {
        setupMlkit()
    }

    /**
     * Processes a Bitmap to extract text and returns the result asynchronously via the provided callback function.
     *
     * @param shouldDetectDocument A boolean flag indicating whether the OCR process should detect a document.
     * @param source The source of the scan, also used as the analytics event name.
     * @param invocationSource Where the scan was invoked from, reported to analytics.
     * @param bitmap The [Bitmap] to be processed.
     * @param documentId Optional JSON sent along with the column detection request; when set, the online flow is used.
     * @param onTextDetected The callback to return the [OcrPojo] result.
     */
    fun captureTextFromBitmap(
        shouldDetectDocument: Boolean,
        source: String,
        invocationSource: String,
        bitmap: Bitmap,
        documentId: String?,
        onTextDetected: OcrResultCallback
    ) {
        // Runs on the Default dispatcher because bitmap scaling, encoding and the offline
        // recognizer call below are CPU heavy.
        scope.launch(Dispatchers.Default) {
            // The script detection path is used only when the preference is on and the language
            // model reports itself available; otherwise the recognizer follows the user's chosen
            // offline language.
            if (sharedPreferencesHelper.getBoolean(SharedPreferencesHelper.KEY.LANGUAGE_DETECTION, false)
                && LanguageModelProvider.getInstance().isAvailable()
            ) {
                // Detect the script first so the offline recognizer matches it
                val ocrResult = offlineOcrClient.recognize(bitmap.toSquareBitmap(800).toJpegBytes())
                // A null script means no usable script was found, and the scan then goes online
                // even when documentId is null.
                val script = offlineOcrClient.detectScript(ocrResult)
                // A documentId always forces the online flow, since only the column detection
                // request can carry it.
                if (script != null && documentId == null) {
                    setScriptRecognizer(script)
                    AppLog.debug("OcrTextDetector.captureTextFromByteArray: Starting offline ocr")
                    val image1440Data = bitmap.scaleBitmap(1440, 0).toPngBytes()
                    // The earlier offline result is passed on so its script detection matrix lands
                    // in the raw JSON as script_det.
                    offlineOcr(shouldDetectDocument, source, image1440Data, onTextDetected, ocrResult)
                } else {
                    onlineScanFlow(shouldDetectDocument, source, invocationSource, bitmap, documentId, onTextDetected)
                }
            } else {
                // Fallback: recognizer chosen from the selected offline language
                setupMlkit()
                // A language not marked as available offline falls back to the online flow.
                if (offlineLanguage!!.isAvailableOffline && documentId == null) {
                    AppLog.debug("OcrTextDetector.captureTextFromByteArray: Starting offline ocr")
                    val image1440Data = bitmap.scaleBitmap(1440, 0).toPngBytes()
                    // No script detection ran on this path, so rawData is null and script_det is
                    // serialized as null.
                    offlineOcr(shouldDetectDocument, source, image1440Data, onTextDetected, null)
                } else {
                    onlineScanFlow(shouldDetectDocument, source, invocationSource, bitmap, documentId, onTextDetected)
                }
            }
        }
    }

    /**
     * Guards every online request behind the per-user scan limit; over the limit no request is
     * sent and the callback receives a RateLimitExceededException.
     */
    private suspend fun onlineScanFlow(
        shouldDetectDocument: Boolean,
        source: String,
        invocationSource: String,
        bitmap: Bitmap,
        documentId: String?,
        onTextDetected: OcrResultCallback
    ) {
        // Suspends while the limiter checks the count for this user; the count is cleared again
        // only after a successful online response.
        val isUserUnderScanLimit = OnlineActionLimiter.isScanActionCountUnderLimit(userId, mixpanelWrapper)
        if (isUserUnderScanLimit) {
            AppLog.debug("OcrTextDetector.captureTextFromByteArray: Starting online ocr")
            // The dimensions go into scaleBitmap in the opposite argument positions from the
            // offline path.
            val image1440Data = bitmap.scaleBitmap(0, 1440).toPngBytes()
            ocrRequestSelect(
                shouldDetectDocument,
                source,
                invocationSource,
                image1440Data,
                documentId,
                onTextDetected
            )
        } else {
            mixpanelWrapper.track("Reading Limit Exceeded")
            // An analytics event is recorded before the callback so the limit hit is tracked even
            // when the caller ignores the error.
            onTextDetected(OcrPojo(null, null, RateLimitExceededException("Online limit exceeded"), null))
        }
    }

    /**
     * Chooses between the column detection endpoint and the plain OCR endpoint; documentId is
     * forwarded only to column detection.
     */
    private fun ocrRequestSelect(
        shouldDetectDocument: Boolean,
        source: String,
        invocationSource: String,
        image1440Data: ByteArray,
        documentId: String?,
        onTextDetected: OcrResultCallback
    ) {
        // Both checks must pass: a missing key counts as off, and the true default applies only
        // when the key is present.
        val shouldDetectColumns = sharedPreferencesHelper
            .contains(SharedPreferencesHelper.KEY.COLUMN_DETECTION) && sharedPreferencesHelper
            .getBoolean(SharedPreferencesHelper.KEY.COLUMN_DETECTION, true)
        if (shouldDetectColumns) {
            columnDetectionNetworkCall(
                shouldDetectDocument,
                source,
                invocationSource,
                image1440Data,
                documentId,
                onTextDetected
            )
        } else {
            // documentId is dropped here, so the plain OCR request never carries it.
            ocrNetworkCall(shouldDetectDocument, source, invocationSource, image1440Data, onTextDetected)
        }
    }

    /**
     * Performs offline OCR on the provided image data and returns the result asynchronously via the callback.
     *
     * @param shouldDetectDocument A boolean flag indicating whether the OCR process should detect a document.
     * @param source The source of the scan, reported to analytics.
     * @param image1440Data A [ByteArray] representing the processed image data to be processed for OCR.
     * @param onTextDetected The callback to return the [OcrPojo] result.
     * @param rawData Optional result of [OfflineOcrClient]; its script detection matrix is
     *   included in the raw data JSON. See [OfflineDetectionRawData].
     */
    private suspend fun offlineOcr(
        shouldDetectDocument: Boolean,
        source: String,
        image1440Data: ByteArray,
        onTextDetected: OcrResultCallback,
        rawData: OfflineOcrClient.OfflineOcrResult?
    ) {
        // The trace is stopped after both the success path and the handled failure path, so its
        // duration covers decoding, recognition and language identification.
        val ocrTrace: Trace = Firebase.performance.newTrace("mlkit_trace")
        ocrTrace.start()
        var rawDataJson: String? = null
        try {
            // The bytes are re-decoded from PNG, so the metrics below report the size of the
            // scaled image, not the original capture.
            val image1440Bitmap = BitmapFactory.decodeByteArray(
                image1440Data,
                0,
                image1440Data.size
            )
            ocrTrace.putMetric("image_size_height", image1440Bitmap.height.toLong())
            ocrTrace.putMetric("image_size_width", image1440Bitmap.width.toLong())
            // Rotation is passed as 0, so the bitmap is expected to be upright already.
            val image = InputImage.fromBitmap(image1440Bitmap, 0)
            // Suspends until the ML Kit task completes; a failed task throws here and is handled
            // by the catch below.
            val visionText = recognizer.process(image).await()
            val retList = emptyList<InstantTextResult>().toMutableList()
            // With blank text no language identification runs and rawDataJson stays null, so the
            // result becomes a No Text Found error.
            if (visionText.text.isNotBlank()) {
                for (block in visionText.textBlocks) {
                    // Each block is identified on its own, so one page can yield blocks tagged
                    // with different languages; ML Kit returns "und" when it cannot decide.
                    val langCode = languageIdentifier
                        .identifyLanguage(block.text)
                        .await()
                    retList.add(
                        InstantTextResult(
                            locale = langCode,
                            description = block.text
                        )
                    )
                }
                // Serialized only when text was found, pairing the full ML Kit tree with the
                // optional script matrix.
                rawDataJson = toRawDataJson(toRecognizedText(visionText), rawData?.scriptDetection)
            }

            // Recorded as success once recognition finishes, even if the page turns out to have no
            // text.
            if (shouldDetectDocument) {
                mixpanelWrapper.trackWithProperties(
                    "Document Reader",
                    mapOf(
                        "status" to "success",
                        "documentAI" to false,
                        "source" to source
                    )
                )
            }

            if (retList.isNotEmpty()) {
                val textBlocks = ArrayList<OcrTextBlock>()
                for (instantTextResult in retList) {
                    // The whole block is wrapped in one LocaleSpan so text-to-speech or rendering
                    // can use the block's own language.
                    val langSpan = LocaleSpan(Locale(instantTextResult.locale))
                    val spanStr = SpannableString(instantTextResult.description)
                    spanStr.setSpan(
                        langSpan,
                        0,
                        spanStr.length,
                        0
                    )
                    textBlocks.add(
                        OcrTextBlock(
                            spanStr,
                            recognizedLanguage = instantTextResult.locale
                        )
                    )
                }
                // The result's overall language is taken from the first block; with blocks tagged
                // "fr" then "en", the OcrPojo reports "fr".
                onTextDetected(
                    OcrPojo(
                        textBlocks,
                        retList[0].locale,
                        null,
                        rawDataJson = rawDataJson
                    )
                )
            } else {
                // Logged as an error so empty scans show up in logs, while the caller sees a
                // NoTextFoundException.
                AppLog.error(
                    NoTextFoundException("Null Response"),
                    "OcrTextDetector.ocrNetworkCall: $retList"
                )
                onTextDetected(OcrPojo(null, null, NoTextFoundException("No Text Found")))
            }
        } catch (e: Exception) {
            AppLog.error(e, "OcrTextDetector.ocrNetworkCall: ")
            // The failure event is sent only for document scans, matching the success event above.
            if (shouldDetectDocument) {
                mixpanelWrapper.trackWithProperties(
                    "Document Reader",
                    mapOf(
                        "status" to "fail",
                        "documentAI" to false,
                        "source" to source
                    )
                )
            }

            onTextDetected(OcrPojo(null, null, e))
        }
        // Runs after the catch block because that block does not rethrow.
        ocrTrace.stop()
    }

    /** Serializes the recognized text and the optional script detection matrix with Moshi. */
    private fun toRawDataJson(
        recognizedText: RecognizedText,
        scriptDetection: Array<FloatArray>?
    ): String {
        // A new Moshi instance with the Kotlin reflection adapter is built on each call; the JSON
        // keys come from the property names, such as mlkit, script_det and platform.
        return Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(OfflineDetectionRawData::class.java)
            .toJson(
                OfflineDetectionRawData(
                    recognizedText,
                    scriptDetection?.let { floatMatrixToString(it) }
                )
            )
    }

    /** Converts the ML Kit [Text] result into the serializable [RecognizedText] shape. */
    private fun toRecognizedText(visionText: Text): RecognizedText {
        // Walks the ML Kit result four levels deep, from blocks to lines to elements to symbols,
        // copying text, geometry, language, angle and confidence at each level that has them.
        val textBlocks = visionText.textBlocks.map { block ->
            val lines = block.lines.map { line ->
                val elements = line.elements.map { element ->
                    val symbols = element.symbols.map { symbol ->
                        Symbol(
                            symbol.text,
                            symbol.cornerPoints?.toCornerPointsString(),
                            symbol.boundingBox?.toJsString(),
                            symbol.recognizedLanguage,
                            symbol.angle,
                            symbol.confidence
                        )
                    }
                    Element(
                        element.text,
                        element.cornerPoints?.toCornerPointsString(),
                        element.boundingBox?.toJsString(),
                        element.recognizedLanguage,
                        element.angle,
                        element.confidence,
                        symbols
                    )
                }
                Line(
                    line.text,
                    line.cornerPoints?.toCornerPointsString(),
                    line.boundingBox?.toJsString(),
                    elements,
                    line.recognizedLanguage,
                    line.angle,
                    line.confidence
                )
            }
            TextBlock(
                block.text,
                block.cornerPoints?.toCornerPointsString(),
                block.boundingBox?.toJsString(),
                lines,
                block.recognizedLanguage
            )
        }
        // The top-level text is ML Kit's full recognized string, kept next to the structured
        // blocks.
        return RecognizedText(visionText.text, textBlocks)
    }

    /** Top-level wrapper for the ML Kit structured output. */
    data class RecognizedText(
        val text: String,
        val textBlocks: List<TextBlock>
    )

    /**
     * Block level of the serialized tree; frame holds the bounding box string from toJsString, and
     * unlike the lower levels it carries no angle or confidence.
     */
    data class TextBlock(
        val text: String,
        val cornerPoints: String?,
        val frame: String?,
        val lines: List<Line>,
        val recognizedLanguage: String,
    )

    /**
     * Line level of the serialized tree, holding its elements together with ML Kit's angle and
     * confidence for the line.
     */
    data class Line(
        val text: String,
        val cornerPoints: String?,
        val frame: String?,
        val elements: List<Element>,
        val recognizedLanguage: String,
        val angle: Float,
        val confidence: Float,
    )

    /**
     * Element level, roughly a word in ML Kit terms, with its own symbols nested inside.
     */
    data class Element(
        val text: String,
        val cornerPoints: String?,
        val frame: String?,
        val recognizedLanguage: String,
        val angle: Float,
        val confidence: Float,
        val symbols: List<Symbol>,
    )

    /**
     * Lowest level of the tree; a null cornerPoints or frame means ML Kit gave no geometry for
     * that symbol.
     */
    data class Symbol(
        val text: String,
        val cornerPoints: String?,
        val frame: String?,
        val recognizedLanguage: String,
        val angle: Float,
        val confidence: Float
    )

    /**
     * Offline recognition data serialized to JSON and handed back with the OCR result.
     */
    data class OfflineDetectionRawData(
        val mlkit: RecognizedText,
        val script_det: String?,
        val platform: String = "android",
    )

    /** Converts an android.graphics.Rect to the `[left,top,right,bottom]` bracket format. */
    private fun android.graphics.Rect.toJsString(): String =
        "[" + left + "," + top + "," + right + "," + bottom + "]"

    /** Converts an array of android.graphics.Point to the `[[x,y], [x,y], ...]` bracket format. */
    private fun Array<android.graphics.Point>.toCornerPointsString(): String {
        // Relies on List.toString, so two points (1,2) and (3,4) become "[[1,2], [3,4]]" with a
        // space after each separating comma.
        return map { "[" + it.x + "," + it.y + "]" }.toString()
    }

    /**
     * Converts the float matrix to the `[[row0...], [row1...], ...]` bracket string format.
     */
    private fun floatMatrixToString(matrix: Array<FloatArray>): String {
        // Each row and the outer list use List.toString; a 2x2 matrix {{0.1,0.2},{0.3,0.4}}
        // becomes "[[0.1, 0.2], [0.3, 0.4]]".
        return matrix.map { row -> row.toList().toString() }.toString()
    }

    /**
     * Makes a network call to the OCR service and processes the response.
     *
     * @param shouldDetectDocument A boolean flag indicating whether the OCR process should detect a document.
     * @param source The source of the scan, also used as the analytics event name.
     * @param invocationSource Where the scan was invoked from, reported to analytics.
     * @param image1440Data A [ByteArray] representing the processed image data to be sent for OCR.
     * @param onTextDetected The callback to return the [OcrPojo] result.
     */
    private fun ocrNetworkCall(
        shouldDetectDocument: Boolean,
        source: String,
        invocationSource: String,
        image1440Data: ByteArray,
        onTextDetected: OcrResultCallback
    ) {
        // If the Retrofit instance is null, apiService is null, the request is skipped,
        // ocrResponse is null and the No Text Found path runs.
        val apiService = retrofitHelper.getInstance()?.create(OcrService::class.java)
        // create RequestBody instance from the image bytes
        val requestFile1440 = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), image1440Data)

        var trackEventName = ""
        // Launched on IO and not awaited, so onlineScanFlow returns before the response arrives
        // and the result comes only through the callback.
        scope.launch(Dispatchers.IO) {
            try {
                // The Firebase ID token is sent as a Bearer header; a failure to get it lands in
                // the catch block as an error result.
                val idToken = FirebaseAuthToken.getIdToken(false)
                val ocrResponse = apiService?.readDocument("Bearer $idToken", requestFile1440)
                // An empty source skips analytics, since source is used as the event name itself.
                if (shouldDetectDocument && source.isNotEmpty()) {
                    mixpanelWrapper.trackWithProperties(
                        source,
                        mapOf(
                            "status" to "success",
                            "documentAi" to false,
                            "source" to invocationSource
                        )
                    )
                }
                // A response without a body is not always an error: a non-blank server message is
                // shown to the user as a single text block.
                if (ocrResponse == null || ocrResponse.response == null) {
                    // When ocrResponse is null the message is null too, so this check is false and
                    // the code falls through to the error.
                    if (!ocrResponse?.message.isNullOrBlank()) {
                        val langSpan = SpannableString(ocrResponse?.message)
                        val ocrPojo = OcrTextBlock(langSpan)
                        val textBlocks: ArrayList<OcrTextBlock> = arrayListOf(ocrPojo)
                        // The message block is tagged "en" regardless of the scan content.
                        onTextDetected(OcrPojo(textBlocks, "en", null))
                        trackEventName = "success"
                        return@launch
                    }
                    AppLog.error(
                        NoTextFoundException("Null Response"),
                        "OcrTextDetector.ocrNetworkCall: $ocrResponse"
                    )
                    onTextDetected(OcrPojo(null, null, NoTextFoundException("No Text Found")))
                    trackEventName = "success"
                } else {
                    // Each returned paragraph becomes one text block, and all of them share the
                    // single locale the server reports for the page.
                    val textBlocks = ocrResponse.response.paragraphs
                    val ocrTextBlocks = ArrayList<OcrTextBlock>()
                    val localeSpan = LocaleSpan(Locale(ocrResponse.response.locale))
                    for (textBlock in textBlocks) {
                        val spanStr = SpannableString(textBlock)
                        spanStr.setSpan(
                            localeSpan,
                            0,
                            spanStr.length,
                            0
                        )
                        ocrTextBlocks.add(
                            OcrTextBlock(
                                spanStr,
                                recognizedLanguage = ocrResponse.response.locale,
                            )
                        )
                    }
                    // The scan counter is reset only after a response with a body; message-only
                    // and failed responses leave it unchanged.
                    OnlineActionLimiter.clearActionCount(userId)
                    onTextDetected(
                        OcrPojo(
                            ocrTextBlocks,
                            ocrResponse.response.locale,
                            null
                        )
                    )
                    trackEventName = "success"
                }
            } catch (e: Exception) {
                AppLog.error(e, "OcrTextDetector.ocrNetworkCall: ")
                if (shouldDetectDocument && source.isNotEmpty()) {
                    mixpanelWrapper.trackWithProperties(
                        source,
                        mapOf(
                            "status" to "fail",
                            "documentAi" to false,
                            "source" to invocationSource
                        )
                    )
                }
                onTextDetected(OcrPojo(null, null, e))
                trackEventName = "fail"
            }
        }
    }

    /**
     * Makes a network call to the LP Server for OCR with column detection.
     *
     * @param shouldDetectDocument A boolean flag indicating whether the OCR process should detect a document.
     * @param source The source of the scan, also used as the analytics event name and the language option.
     * @param invocationSource Where the scan was invoked from, reported to analytics.
     * @param image1440Data A [ByteArray] representing the processed image data to be sent for OCR.
     * @param documentId Optional JSON sent as the `application/json` part of the request.
     * @param onTextDetected The callback to return the [OcrPojo] result.
     */
    private fun columnDetectionNetworkCall(
        shouldDetectDocument: Boolean,
        source: String,
        invocationSource: String,
        image1440Data: ByteArray,
        documentId: String?,
        onTextDetected: OcrResultCallback
    ) {
        // A fresh helper is built per request so this call can target the column detection base
        // URL from the current server config.
        val retrofitHelper = GenericRetrofitHelper()
        val baseURL = ServerConfig.current().columnDetectionUrl()
        val apiService = retrofitHelper.getInstance(baseURL)?.create(OcrService::class.java)
        // create RequestBody instance from the image bytes
        val requestFile1440 = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(),
            image1440Data
        )
        // The JSON part is present only when documentId is set, and is otherwise passed as null.
        val bodyRequest: RequestBody? = documentId?.let { requestJson ->
            RequestBody.create(
                "application/json".toMediaTypeOrNull(),
                requestJson
            )
        }

        val platform = "android"
        // The source string doubles as the language option; "automatic" becomes "auto" and any
        // other value is sent unchanged.
        val languageOption = if (source == "automatic") "auto" else source
        val useDocumentAiRequestBody = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            languageOption
        )
        val platformRequestBody = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            platform
        )
        // Consent defaults to true when unset and is sent as the text "true" or "false".
        val shareDataString = sharedPreferencesHelper
            .getBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, true)
            .toString()
        val dataSharingConsent: RequestBody = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            shareDataString
        )
        var trackEventName = ""
        scope.launch(Dispatchers.IO) {
            try {
                // Unlike ocrNetworkCall, no ID token is passed to this request.
                val ocrResponse = apiService?.readDocumentLp(
                    requestFile1440,
                    bodyRequest,
                    platformRequestBody,
                    useDocumentAiRequestBody,
                    dataSharingConsent
                )
                if (shouldDetectDocument && source.isNotEmpty()) {
                    mixpanelWrapper.trackWithProperties(
                        source,
                        mapOf("status" to "success", "documentAi" to true, "source" to invocationSource)
                    )
                }
                val paragraphs = ocrResponse?.response?.paragraphs
                // A missing paragraph list is handled the same way as a missing response, as No
                // Text Found.
                if (ocrResponse == null || ocrResponse.response == null || paragraphs == null) {
                    AppLog.error(
                        NoTextFoundException("Null Response"),
                        "OcrTextDetector.ocrNetworkCall: $ocrResponse"
                    )
                    onTextDetected(OcrPojo(null, null, NoTextFoundException("No Text Found")))
                    trackEventName = "success"
                } else {
                    // For document scans the server's id and method are stored, falling back to
                    // empty strings when they are absent.
                    if (shouldDetectDocument) {
                        sharedPreferencesHelper.putString(
                            SharedPreferencesHelper.KEY.LP_API_ID,
                            ocrResponse.response.id ?: ""
                        )
                        sharedPreferencesHelper.putString(
                            SharedPreferencesHelper.KEY.LP_API_METHOD,
                            ocrResponse.response.method ?: ""
                        )
                    }
                    val textBlocks: ArrayList<OcrTextBlock> = arrayListOf()
                    for (paragraph in paragraphs) {
                        val text = SpannableString(paragraph.paragraph)
                        val localSpan = LocaleSpan(Locale(paragraph.language))
                        text.setSpan(localSpan, 0, text.length, 0)
                        // Headlines get the "heading" marker and other paragraphs an empty string,
                        // and each paragraph keeps the language the server gave it.
                        val headlineOrEmpty = if (paragraph.isheadline) "heading" else ""
                        textBlocks.add(OcrTextBlock(text, headlineOrEmpty, paragraph.language))
                    }
                    OnlineActionLimiter.clearActionCount(userId)
                    // The overall language is fixed to "en"; the real languages are carried per
                    // block.
                    onTextDetected(OcrPojo(textBlocks, "en", null))
                    trackEventName = "success"
                }
            } catch (e: Exception) {
                AppLog.error(e, "OcrTextDetector.ocrNetworkCall: ")
                if (shouldDetectDocument && source.isNotEmpty()) {
                    mixpanelWrapper.trackWithProperties(
                        source,
                        mapOf(
                            "status" to "fail",
                            "documentAi" to true,
                            "source" to invocationSource
                        )
                    )
                }
                onTextDetected(OcrPojo(null, null, e))
                trackEventName = "fail"
            }
        }
    }

    /**
     * Called from init and again before each fallback scan, so a change of preference between
     * scans takes effect on the next capture.
     */
    private fun setupMlkit() {
        // Rebuild the recognizer only when the selected offline language changed
        val fallbackLang = Locale.getDefault().language
        val userSelectedLang = sharedPreferencesHelper
            .getString(SharedPreferencesHelper.KEY.OFFLINE_LANGUAGE_CODE, fallbackLang)
        // A language equal to lastOfflineLanguage keeps the existing recognizer;
        // setScriptRecognizer clears lastOfflineLanguage so this check fails after it runs.
        if (lastOfflineLanguage != userSelectedLang) {
            lastOfflineLanguage = userSelectedLang
            offlineLanguage = OfflineLanguageHandler.getLanguage(userSelectedLang)
            AppLog.debug("OcrTextDetector.setupMlkit: $offlineLanguage")
            // The recognizer is chosen by the script of the selected language, not by the language
            // itself.
            recognizer = OfflineLanguageHandler.getTextRecognizer(
                OfflineLanguageHandler.getScript(offlineLanguage!!.script)
            )
        }
    }

    /**
     * Swaps in a recognizer for the script found by offline detection; any value other than the
     * two listed uses the Latin recognizer.
     */
    private fun setScriptRecognizer(lang: String) {
        // Map the detected script language to the matching ML Kit recognizer
        if (lastScriptLanguage != lang) {
            val script = when (lang) {
                "fe" -> OfflineLanguageHandler.getScript("Jpan")
                "dv" -> OfflineLanguageHandler.getScript("Deva")
                else -> OfflineLanguageHandler.getScript("Latn")
            }

            recognizer = OfflineLanguageHandler.getTextRecognizer(script)
            // Clearing this makes the next setupMlkit call rebuild the recognizer from the user's
            // language rather than keep the script recognizer.
            lastOfflineLanguage = ""
        }
    }
}
