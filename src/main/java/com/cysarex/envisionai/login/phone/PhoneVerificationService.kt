/*
 * Declares a Retrofit API with two suspend POST calls. One starts SMS verification for a phone and
 * locale, and the other checks a code for a phone and user. Both return a VerificationResponse.
 */
package com.cysarex.envisionai.login.phone

import androidx.annotation.Keep
import retrofit2.http.Body
import retrofit2.http.POST

interface PhoneVerificationService {
    @POST("startSMSVerify")
    suspend fun submitPhone(@Body submitPhone: SubmitPhonePojo): VerificationResponse

    @POST("verifySMSCode")
    suspend fun verifyOtp(@Body verifyOtp: VerifyOtpPojo): VerificationResponse

    @Keep
    data class SubmitPhonePojo(
        val phone: String,
        val locale: String
    )

    @Keep
    data class VerifyOtpPojo(
        val phone: String,
        val code: String,
        val userId: String
    )
}
