/*
 * Asks the server to compile a user's year in review and reports the outcome through result. Each
 * compileYearInReview call builds the API from one Retrofit instance made for the configured URL,
 * runs the request on the IO dispatcher within viewModelScope, and posts YirSuccess or YirFailure,
 * with any exception mapped to failure.
 */
package com.cysarex.envisionai.preferences.year_in_review

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import api.YirApi
import com.cysarex.common.network.GenericRetrofitHelper
import config.ServerConfig
import timber.log.Timber

class YirRequestAudioViewModel : ViewModel() {

    private val mutableResult = MutableLiveData<YirResult>()
    val result: LiveData<YirResult>
        get() = mutableResult

    private val retrofit = GenericRetrofitHelper().getInstance(ServerConfig.current().yirApiUrl())

    fun compileYearInReview(userId: String, requestAudio: Boolean, fcmToken: String) {
        val yirApi = retrofit?.create(YirApi::class.java)

        viewModelScope.launch(Dispatchers.IO) {
            try {
                yirApi?.compileYearInReview(userId, requestAudio, fcmToken)
                // postValue rather than setValue, because this runs on an IO thread, not the main
                // thread.
                mutableResult.postValue(YirSuccess())
            } catch (e: Exception) {
                Timber.d(e, "YirRequestAudioViewModel.callCompileYearInReviewRequest: ")
                mutableResult.postValue(YirFailure())
            }
        }
    }
}
