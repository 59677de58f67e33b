package vision

import com.cysarex.envisionai.instant_text.online.GcvRequestPojo
import com.cysarex.envisionai.instant_text.online.GcvResponsePojo
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** Google Cloud Vision's REST API (base https://vision.googleapis.com/v1/). */
interface VisionApi {
    // "./" keeps the colon in the path (a bare "images:annotate" would parse as a URL scheme).
    @POST("./images:annotate")
    suspend fun annotate(@Query("key") key: String, @Body request: GcvRequestPojo): GcvResponsePojo
}
