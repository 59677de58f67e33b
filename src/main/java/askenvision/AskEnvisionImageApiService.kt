package askenvision

import com.cysarex.envisionai.ask_envision.AeImageAnswerPojo
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** Ask Envision's description of a picture on the app's server, for premium users. */
interface AskEnvisionImageApiService {
    @Multipart
    @POST("askImage")
    suspend fun askImage(
        @Part("image\"; filename=\"image.png") image: RequestBody,
        @Part("userConsent") apiConsentPartRequestBody: RequestBody,
        @Part("userId") token: RequestBody,
        @Part("premium") premium: RequestBody
    ): AeImageAnswerPojo?
}
