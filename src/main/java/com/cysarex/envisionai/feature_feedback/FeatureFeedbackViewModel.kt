/*
 * Sends a user's feedback to a remote endpoint as a GET request with query parameters, and only
 * logs the reply. sendLpFeedback launches a coroutine on the IO dispatcher. That coroutine builds
 * a Retrofit client for the current server's feedback URL, creates the FeedbackApi proxy and
 * awaits its response.
 */
package com.cysarex.envisionai.feature_feedback

import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import com.cysarex.common.network.GenericRetrofitHelper
import com.squareup.moshi.JsonClass
import config.ServerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.AppLog
import retrofit2.http.GET
import retrofit2.http.Query

class FeatureFeedbackViewModel() : ViewModel() {
    interface FeedbackApi {
        @GET("feedback_response")
        suspend fun sendFeedback(
            @Query("id") id: String,
            @Query("feedback") feedback: String,
            @Query("platform") platform: String,
            @Query("method") method: String
        ): LpFeedbackResponse
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class LpFeedbackResponse(val message: String)

    /**
     * If the helper yields no client, api is null and no request is made. Request failures are
     * logged, not rethrown.
     */
    private suspend fun lpFeedbackApi(id: String, feedback: String, method: String) {
        val baseUrl = ServerConfig.current().feedbackApiUrl()
        val retrofitClient = GenericRetrofitHelper().getInstance(baseUrl)
        val api = retrofitClient?.create(FeedbackApi::class.java)
        try {
            val lpFeedbackResponse = api?.sendFeedback(id, feedback, "android", method)
            AppLog.debug("FeatureFeedbackViewModel.lpFeedbackApi: $lpFeedbackResponse")
        } catch (e: java.lang.Exception) {
            AppLog.error(e, "FeatureFeedbackViewModel.lpFeedbackApi: ")
        }
    }

    /**
     * Arguments arrive as feedback then id but are passed on as id then feedback. GlobalScope
     * keeps the request running after this ViewModel is cleared.
     */
    fun sendLpFeedback(feedback: String, id: String, method: String) {
        GlobalScope.launch(Dispatchers.IO) {
            lpFeedbackApi(id, feedback, method)
        }
    }
}
