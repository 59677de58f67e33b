package config

import com.cysarex.common.featureflag.RemoteConfigRepo
import com.google.firebase.database.DataSnapshot

/**
 * Where the app's backend is: the secure proxy URL from remote config (key
 * android_secure_proxy_server_url) and the alternate servers listed in the Realtime Database;
 * where the product (barcode) lookup API is; and where the account functions (redeem a code,
 * delete the account) are; where the column-detection OCR server is.
 */
class ServerConfig private constructor() {

    fun baseUrl(): String = RemoteConfigRepo.getSecureServerUrl()

    /** Throws until the Realtime Database has delivered the list (see RemoteConfigRepo). */
    fun servers(): Iterable<DataSnapshot> = RemoteConfigRepo.getAlternateServers()

    /** The system property product.lookup.url, else Buycott's products API. */
    fun productLookupUrl(): String =
        System.getProperty("product.lookup.url", "https://www.buycott.com/api/v4/products/")

    /** The system property account.api.url, else the backend's account functions host. */
    fun accountApiUrl(): String =
        System.getProperty("account.api.url", "https://functions.backend.example/")

    /** The system property column.detection.url, else the column-detection OCR server. */
    fun columnDetectionUrl(): String =
        System.getProperty("column.detection.url", "https://lp.ocr-service.example/api/apps/APP_ID/")

    companion object {
        private val instance = ServerConfig()

        fun current(): ServerConfig = instance
    }
}
