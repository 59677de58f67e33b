package zapapi

import com.cysarex.envisionai.zapvision.model.RalraRixPojo
import com.cysarex.envisionai.zapvision.model.ZapCategoriesPojo
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * ZapVision's data service (base https://aci-data.zap.vision/): the product of a QR code by the
 * HMAC of its payload, and the table of category codes.
 */
interface ZapApi {
    @GET("d3qr/{id}")
    suspend fun getProduct(@Path("id") id: String): RalraRixPojo?

    /** The path of the category table is not recorded in the tree; "categories" is assumed. */
    @GET("categories")
    suspend fun getCategories(): ZapCategoriesPojo?
}
