package api

import com.cysarex.envisionai.preferences.accountdetails.RedeemCodePojo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The backend's account functions (base URL: ServerConfig.accountApiUrl). The tree records only
 * the calls, not their paths: each function is posted as a form to its own name.
 */
interface AccountApi {

    /** Redeems a code for the user; the answer's code is the outcome ("coupon_success", …). */
    @FormUrlEncoded
    @POST("redeemCode")
    suspend fun redeemCode(@Field("code") code: String, @Field("userId") userId: String): RedeemCodePojo

    /** Deletes the user's account; the reason is the one chosen in the deletion survey. */
    @FormUrlEncoded
    @POST("deleteAccount")
    suspend fun deleteAccount(
        @Field("userId") userId: String,
        @Field("platform") platform: String,
        @Field("reason") reason: String
    )
}
