package chat

import com.cysarex.envisionai.ask_envision.AeImageAnswerPojo
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Ask Envision's picture questions on the app's server (RetrofitHelper's base). The paths of the
 * two calls are not recorded in the tree; "askImage" and "askImagePrompt" are assumed.
 */
interface ImageApi {
    @Multipart
    @POST("askImage")
    suspend fun postImageUpload(
        @Part("image") image: RequestBody,
        @Part("userConsent") userConsent: RequestBody,
        @Part("userId") userId: RequestBody,
        @Part("detail") detail: RequestBody
    ): AeImageAnswerPojo?

    @Multipart
    @POST("askImagePrompt")
    suspend fun postImagePrompt(
        @Part("userConsent") userConsent: RequestBody,
        @Part("userId") userId: RequestBody,
        @Part("locale") locale: RequestBody,
        @Part("question") question: RequestBody
    ): AeImageAnswerPojo?
}
