package config

import com.cysarex.common.featureflag.RemoteConfigRepo
import com.google.firebase.database.DataSnapshot

/**
 * Where the app's backend is: the secure proxy URL from remote config (key
 * android_secure_proxy_server_url) and the alternate servers listed in the Realtime Database;
 * where the product (barcode) lookup API is; where the account functions (redeem a code,
 * delete the account), the year-in-review function and the feature-feedback API are; where
 * the ZapVision product data is; where AWS Rekognition and Google Cloud Vision are; where the column-detection OCR server is; and where the scene-description server is.
 */
class ServerConfig private constructor() {

    fun baseUrl(): String = RemoteConfigRepo.getSecureServerUrl()

    /** Empty until the Realtime Database has delivered the list (see RemoteConfigRepo). */
    fun servers(): Iterable<DataSnapshot> = RemoteConfigRepo.getAlternateServers()

    /** The system property product.lookup.url, else Buycott's products API. */
    fun productLookupUrl(): String =
        System.getProperty("product.lookup.url", "https://www.buycott.com/api/v4/products/")

    /** The system property payments.api.url, else the glasses pass payments backend. */
    fun paymentsApiUrl(): String =
        System.getProperty("payments.api.url", "https://payments.example/")

    /** The system property account.api.url, else the backend's account functions host. */
    fun accountApiUrl(): String =
        System.getProperty("account.api.url", "https://functions.backend.example/")

    /** The system property zapvision.data.url, else ZapVision's product data host. */
    fun zapvisionDataUrl(): String =
        System.getProperty("zapvision.data.url", "https://aci-data.zap.vision/")

    /** The system property yir.api.url, else the year-in-review cloud functions' host. */
    fun yirApiUrl(): String =
        System.getProperty("yir.api.url", "https://cloud-functions.example/")

    /** The system property ask.text.url, else the cloud functions' host, where Ask Envision's document questions go. */
    fun askTextUrl(): String =
        System.getProperty("ask.text.url", "https://cloud-functions.example/")

    /** The system property feedback.api.url, else the feature-feedback API's host. */
    fun feedbackApiUrl(): String =
        System.getProperty("feedback.api.url", "https://feedback-api.example/")

    /** The system property rekognition.url, else AWS Rekognition's endpoint (the SDK's default region). */
    fun rekognitionUrl(): String =
        System.getProperty("rekognition.url", "https://rekognition.us-east-1.amazonaws.com")

    /** The system property cloud.vision.url, else Google Cloud Vision's API. */
    fun cloudVisionUrl(): String =
        System.getProperty("cloud.vision.url", "https://vision.googleapis.com/v1/")

    /** The system property column.detection.url, else the column-detection OCR server. */
    fun columnDetectionUrl(): String =
        System.getProperty("column.detection.url", "https://lp.ocr-service.example/api/apps/APP_ID/")

    /** The system property scene.url, else the scene-description server. */
    fun sceneUrl(): String =
        System.getProperty("scene.url", "https://scene.example/api/apps/APP_ID/")

    companion object {
        private val instance = ServerConfig()

        fun current(): ServerConfig = instance
    }
}
