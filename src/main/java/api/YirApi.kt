package api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The cloud function that compiles a user's Year in Review (base URL: ServerConfig.yirApiUrl). The
 * tree records only the call, not its path: it is posted as a form to its own name.
 */
interface YirApi {

    /** Asks for the user's year; requestAudio marks a pioneer; the token is where to push "ready". */
    @FormUrlEncoded
    @POST("compileYearInReview")
    suspend fun compileYearInReview(
        @Field("userId") userId: String,
        @Field("requestAudio") requestAudio: Boolean,
        @Field("fcmToken") fcmToken: String
    )
}
