/*
 * Runs a two-step phone login: submitPhoneNumber asks the backend to send a code, and verifyOtp
 * checks the code the user enters. Each posts Loading, then Success or Error, to its own LiveData
 * for the screen to observe. Both build a PhoneVerificationService from the injected
 * RetrofitHelper and run on the IO dispatcher inside viewModelScope, so the work is cancelled when
 * the ViewModel is cleared. Exceptions thrown by a call become an Error whose message is the
 * backend status pulled out by extractErrorStatus.
 */
package com.cysarex.envisionai.login.phone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.cysarex.common.network.RetrofitHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.resource.Result2 as ApiResult
import timber.log.Timber
import java.util.Locale

class VerifyOtpViewModel : ViewModel(), KoinComponent {

    private val userRepo = UserFirestoreRepo

    private val retrofitHelper: RetrofitHelper by inject()

    private val phoneSubmitState = MutableLiveData<ApiResult>()
    val phoneSubmitStateLive: LiveData<ApiResult> = phoneSubmitState

    private val otpVerifyState = MutableLiveData<ApiResult>()
    val otpVerifyStateLive: LiveData<ApiResult> = otpVerifyState


    /**
     * Takes the error text that RetrofitHelper gets from the exception and parses it as a
     * VerificationResponse to read its status. If parsing throws, the raw text is logged and null
     * is returned, so the caller's Exception has a null message.
     */
    private fun extractErrorStatus(exception: Exception): String? {
        val errorMsg = retrofitHelper.getErrorMessage(exception)
        return try {
            val response = Gson().fromJson<VerificationResponse>(errorMsg, VerificationResponse::class.java)
            response?.status
        } catch (e: Exception) {
            Timber.d(IllegalArgumentException(errorMsg), "VerifyOtpViewModel.handleHttpException: ")
            null
        }
    }

    fun submitPhoneNumber(phoneNumber: String) {
        // The coroutine runs on an IO thread, which is why every state change below uses postValue
        // and not setValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                phoneSubmitState.postValue(ApiResult.Loading)
                val service = retrofitHelper.getInstance()?.create(PhoneVerificationService::class.java)
                val futureResponse = service?.submitPhone(
                    PhoneVerificationService.SubmitPhonePojo(
                        phoneNumber,
                        Locale.getDefault().language
                    )
                )
                Timber.d("VerifyOtpViewModel.submitPhoneNumber: $futureResponse")
                // The status is nullable, so this uses Kotlin's nullable equals. A null service or
                // response gives false, which leads to the error branch.
                if (futureResponse?.status.equals("success")) {
                    phoneSubmitState.postValue(ApiResult.Success(futureResponse))
                } else {
                    phoneSubmitState.postValue(ApiResult.Error(IllegalArgumentException(futureResponse?.status)))
                }
            } catch (e: Exception) {
                phoneSubmitState.postValue(ApiResult.Error(Exception(extractErrorStatus(e))))
            }
        }
    }

    fun savePhoneAndDeviceId(phoneNumber:String, androidId:String){
        userRepo.savePhoneAndDeviceId(phoneNumber, androidId)
    }

    /**
     * Checks the status of the OTP.
     *
     * A status of "approved" or "coupon_success" is posted as success, anything else as an error.
     */
    fun verifyOtp(phoneNumber: String, otp: String, userId: String) {
        // Loading is posted inside the try, so observers always see Loading before the matching
        // Success or Error.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                otpVerifyState.postValue(ApiResult.Loading)

                val service = retrofitHelper.getInstance()?.create(PhoneVerificationService::class.java)
                val futureResponse = service?.verifyOtp(PhoneVerificationService.VerifyOtpPojo(phoneNumber, otp, userId))
                Timber.d("VerifyOtpViewModel.verifyOtp: $futureResponse")
                val status = futureResponse?.status
                // Only the exact strings "approved" and "coupon_success" count as success. A null
                // status, from a missing Retrofit instance or response, is posted as an error.
                if (status == "approved" || status == "coupon_success") {
                    otpVerifyState.postValue(ApiResult.Success(futureResponse))
                } else {
                    otpVerifyState.postValue(ApiResult.Error(IllegalArgumentException(futureResponse?.status)))
                }
            } catch (e: Exception) {
                otpVerifyState.postValue(ApiResult.Error(Exception(extractErrorStatus(e))))
            }
        }
    }
}
