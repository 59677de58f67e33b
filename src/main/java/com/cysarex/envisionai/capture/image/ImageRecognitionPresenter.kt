/*
 * Turns camera captures into spoken and displayed results: a scene description, a colour name, or
 * barcode product info. Scene captures go to the scene describer. When the English description
 * mentions a man, a woman or a person, the image is searched in a Rekognition face collection
 * keyed by the signed-in user's id, and a matched name replaces that phrase. The text is then
 * translated out of English if the device language differs, and presentResult shows and speaks it.
 * Once speech ends, presentResult restarts the barcode repeater if it is still active, and barcode
 * results come back through the BarcodeListener callbacks into the same presentResult path.
 */
package com.cysarex.envisionai.capture.image

import android.text.SpannableString
import com.amazonaws.services.rekognition.AmazonRekognitionClient
import com.amazonaws.services.rekognition.model.Image
import com.amazonaws.services.rekognition.model.InvalidParameterException
import com.amazonaws.services.rekognition.model.ResourceNotFoundException
import com.amazonaws.services.rekognition.model.SearchFacesByImageRequest
import com.amazonaws.services.rekognition.model.SearchFacesByImageResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.cysarex.common.audio.AudioStore
import com.cysarex.common.languageutils.LanguageSpannables
import com.cysarex.common.languageutils.TranslationHelper
import com.cysarex.envisionai.R
import com.cysarex.envisionai.ResultView
import com.cysarex.envisionai.camera.Camera
import com.cysarex.envisionai.camera.CameraProvider
import com.cysarex.envisionai.capture.image.barcodes.BarcodeRequestRepeater
import com.cysarex.envisionai.capture.image.barcodes.productinfo.BarcodeListener
import com.cysarex.envisionai.capture.image.barcodes.productinfo.ProductInfoPresenter
import com.cysarex.envisionai.capture.image.scene.SceneDescriber
import com.cysarex.envisionai.color_detection.ColorDetector
import com.cysarex.envisionai.network.InternetUnavailableListener
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.nio.ByteBuffer
import java.util.Locale

class ImageRecognitionPresenter(
    private val cameraProvider: CameraProvider,
    private val resultView: ResultView,
    private val sceneDescriber: SceneDescriber,
    private val barcodeRequestRepeater: BarcodeRequestRepeater,
    private val audioStore: AudioStore,
    private val view: ImageRecognitionView,
    private val analytics: FirebaseAnalytics,
    private val rekognitionClient: AmazonRekognitionClient,
    onInternetUnavailableListener: InternetUnavailableListener
) : BarcodeListener {

    /**
     * Created lazily by detectColor and then reused for later colour translations; it can also be
     * replaced through the setter.
     */
    private var translationHelper: TranslationHelper? = null
    /**
     * Passes this presenter as the BarcodeListener, so fetched product info comes back through
     * onBarcodeFound or onBarcodeScanned.
     */
    private val productInfoPresenter = ProductInfoPresenter(this, onInternetUnavailableListener)
    private val firebaseAuth = FirebaseAuth.getInstance()
    /**
     * Read once at construction and never refreshed, so the user id below stays fixed for this
     * instance.
     */
    private val firebaseUser: FirebaseUser? = firebaseAuth.currentUser
    /**
     * Null when nobody is signed in at construction; it is used as the face collection id in
     * searchForMatchingFaces.
     */
    private val userId: String? = firebaseUser?.w()
    /**
     * Re-read from the provider on every access, so each capture uses whichever camera is current;
     * when it is null the capture call is skipped and nothing happens.
     */
    private val camera: Camera?
        get() = cameraProvider.camera()

    fun describeScene() {
        // Reset any previous audio description
        audioStore.reset()
        // The same captured bytes feed the describer and, when a person is mentioned, the face
        // search.
        camera?.capturePicture(true, onPictureTaken = { imageAsBytes ->
            sceneDescriber.describe(imageAsBytes, onResultAvailable = { sceneDescription ->
                val containsPerson = sceneDescription.contains("a man")
                        || sceneDescription.contains("a woman")
                        || sceneDescription.contains("a person")
                if(containsPerson){
                    // The three phrases tested above are exactly the ones insertPersonName
                    // replaces, so on this path one of its branches always matches.
                    searchForMatchingFaces(imageAsBytes, sceneDescription)
                } else {
                    speakDescription(sceneDescription)
                }
            })

        })
    }

    private fun speakDescription(sceneDescription: String) {
        // Only the language code is compared, so any English region such as en_GB takes the
        // untranslated branch.
        val systemLanguage = Locale.getDefault().language
        if (systemLanguage == "en") {
            presentResult(sceneDescription, systemLanguage, 1)
        } else { // Translate if necessary
            val translationHelper = TranslationHelper()
            // The source is fixed to "en" and the result is presented in the callback, so
            // non-English devices present asynchronously while English is presented immediately.
            translationHelper.translate(sceneDescription, "en", systemLanguage, {
                presentResult(it, systemLanguage, 1)
            })
        }
        analytics.a("scene_description", null)
    }

    fun detectColor() {
        camera?.capturePicture(false, onPictureTaken = { imageAsBytes ->
            val colorDetector = ColorDetector()
            val colorName = colorDetector.getColorName(imageAsBytes, 1280, 720)
            m.a.a.a("detectColor: colorName (english) $colorName")
            // Inform the user in their default locale or language
            val systemLocale = Locale.getDefault().language
            if (!systemLocale.equals("en", ignoreCase = true)) {
                // ColorDetector returns an English name, and the device language is compared
                // case-insensitively to decide whether to translate.
                m.a.a.a("detectColor: Default locale is not english, $systemLocale")
                // Reuses the cached helper across colour detections instead of building one per
                // capture.
                if (translationHelper == null) translationHelper = TranslationHelper()
                translationHelper!!.translate(colorName, "en", systemLocale, onTranslationComplete = { text ->
                    m.a.a.a("detectColor: colorName (translated) $text")
                    view.speakText(text)
                })
            } else {
                view.speakText(colorName)
            }

        })
    }

    /**
     * When several phrases are present, "a person" wins over "a man", which wins over "a woman".
     * Replace swaps every occurrence of the chosen phrase, so "a man next to a man" with name
     * "first last" becomes "first last next to first last".
     */
    private fun insertPersonName(name: String, description: String) {
        lateinit var descriptionWithName: String
        when {
            description.contains("a person") -> {
                descriptionWithName = description.replace("a person", name)
            }
            description.contains("a man") -> {
                descriptionWithName = description.replace("a man", name)
            }
            description.contains("a woman") -> {
                descriptionWithName = description.replace("a woman", name)
            }
        }
        speakDescription(descriptionWithName)
    }

    /**
     * viewType is 1 for scene descriptions and 3 for barcode results; probabilities carries the
     * product code for barcodes and stays empty for scenes.
     */
    private fun presentResult(result: String, systemLanguage: String, viewType: Int, probabilities: String = "") {
        // The spannable is built for the target language, and its plain string is what gets
        // spoken.
        val resultSpanned: SpannableString = LanguageSpannables.spannableFor(result, systemLanguage)
        // Stopping audio first keeps earlier playback from overlapping the new result.
        audioStore.stop() // Stop any currently playing audio
        resultView.showResult(resultSpanned, viewType, probabilities)
        view.hideProgress()
        val plainText = resultSpanned.toString()
        // The repeater restarts only after speech finishes, so the next barcode lookup cannot
        // interrupt the current announcement.
        view.speak(plainText, systemLanguage, onSpeakCompleted = {
            if (isRequestRepeaterActive()) { // Only restart while the repeater is still active
                try {
                    startBarcodeRequestRepeater()
                } catch (e: IllegalStateException) {
                    m.a.a.d(e, "onResultAvailable: ")
                    resultView.showResult(resultSpanned, viewType, "")
                    view.showMessage(R.string.voiceOver_somethingWentWrong)
                }
            }
        })
    }

    private fun searchForMatchingFaces(bitmapAsByteArray: ByteArray, sceneDescription: String) {
        val inputBuffer = ByteBuffer.wrap(bitmapAsByteArray)
        val img = Image().withBytes(inputBuffer)
        // The collection id is the user id, so each user's faces live in their own collection; 70f
        // is the minimum similarity percentage a face must reach to be returned.
        val request = SearchFacesByImageRequest()
            .withCollectionId(userId)
            .withImage(img)
            .withFaceMatchThreshold(70f)

        // The Rekognition call is blocking network I/O, so it runs on a background thread; every
        // outcome is posted back with uiThread because speaking and view updates happen there.
        doAsync {
            try {
                val result: SearchFacesByImageResult? = rekognitionClient.searchFacesByImage(request)

                val matchingFaces = result?.faceMatches

                if (!matchingFaces.isNullOrEmpty()) {
                    // Only the first returned match is used; its external image id stores the name
                    // with underscores for spaces, so "first_last" is spoken as "first last".
                    val matchingName = matchingFaces[0].face.externalImageId
                    val correctName = matchingName.replace("_", " ")

                    uiThread {
                        insertPersonName(correctName, sceneDescription)
                    }
                } else {
                    uiThread {
                        speakDescription(sceneDescription)
                    }
                }
            } catch (e: Exception) {
                // These two Rekognition errors fall back to the plain description. Any other
                // exception is logged and also falls back to the plain description.
                uiThread {
                    if (e is InvalidParameterException || e is ResourceNotFoundException) {
                        speakDescription(sceneDescription)
                    } else {
                        m.a.a.d(e, "searchForMatchingFaces: ")
                        speakDescription(sceneDescription)
                    }
                }
            }

        }
    }

    /**
     * Results arriving after stop has deactivated the repeater are dropped, and the product code
     * travels in the probabilities argument of presentResult.
     */
    override fun onBarcodeScanned(result: String, productCode: String) {
        if (isRequestRepeaterActive()) {
            val languageCode = Locale.getDefault().language
            analytics.a("barcode_scan", null)
            presentResult(result, languageCode, 3, productCode)
        }
    }

    override fun onBarcodeFound(result: String, productCode: String) {
        // A found barcode is handled exactly like a scanned one.
        onBarcodeScanned(result, productCode)
    }

    fun startBarcodeRequestRepeater() {
        barcodeRequestRepeater.start { barcode: String ->
            if (isRequestRepeaterActive()) { // Only fetch while the repeater is still active
                productInfoPresenter.fetchProductInfo(barcode)
            }
        }
    }

    /**
     * Once the repeater is stopped, pending barcode callbacks and the post-speech restart in
     * presentResult do nothing, because both check isRequestRepeaterActive.
     */
    fun stop() {
        barcodeRequestRepeater.stop()
        view.clearResults()
    }

    fun isRequestRepeaterActive(): Boolean {
        return barcodeRequestRepeater.isActive()
    }

    fun getTranslationHelper(): TranslationHelper? {
        return translationHelper
    }

    fun setTranslationHelper(translationHelper: TranslationHelper?) {
        this.translationHelper = translationHelper
    }
}
