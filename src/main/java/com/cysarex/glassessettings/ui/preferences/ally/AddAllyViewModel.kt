/*
 * Sends an email invitation for an ally on an IO coroutine and reports progress, outcome and
 * errors through three LiveData streams. sendEmailInvite posts loading true, gets a token and
 * calls the ally service, then posts loading false and an invite result. Any exception goes to
 * handleError, which also posts loading false and a message. The network service is built once
 * when the ViewModel is created.
 */
package com.cysarex.glassessettings.ui.preferences.ally

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cysarex.common.FirebaseAuthToken
import com.cysarex.common.network.RetrofitHelper
import com.cysarex.glassessettings.ui.preferences.ally.network.AllyNetworkService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import networking.retrofitGlassesPublic
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import utils.Resource

class AddAllyViewModel : ViewModel(), KoinComponent {
    private val loadingState = MutableLiveData<Resource<Boolean>>()
    val loadingStateLiveData: LiveData<Resource<Boolean>> = loadingState

    private val messageState = MutableLiveData<Resource<String>>()
    val messageStateLiveData: LiveData<Resource<String>> = messageState
    private val retrofitHelperLazy = inject<RetrofitHelper>()
    private val retrofitHelper: RetrofitHelper by retrofitHelperLazy
    private val retrofit = retrofitHelper.retrofitGlassesPublic()
    /**
     * Null when retrofitGlassesPublic returns null; then no request is sent, the response is null
     * and each invite posts false.
     */
    private val networkService = retrofit?.create(AllyNetworkService::class.java)
    private val inviteResult = MutableLiveData<Resource<Boolean>>()
    val inviteResultLiveData: LiveData<Resource<Boolean>> = inviteResult

    /**
     * Clears loading as well, so a failed call does not leave the loading state set; uses the
     * helper's message or, if it has none, the fallback text.
     */
    private fun handleError(e: Exception) {
        val fallbackMessage = "Error Occurred"
        val message = retrofitHelper.getErrorMessage(e) ?: fallbackMessage
        loadingState.postValue(Resource(false))
        messageState.postValue(Resource(message))
    }

    fun sendEmailInvite(email: String) {
        // Posted before the launch, so loading is set before the request starts.
        loadingState.postValue(Resource(true))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val token = FirebaseAuthToken.getToken(false)
                val response = networkService?.addUserViaEmail("Bearer $token", AllyNetworkService.Email(email))
                // On the non-exception path, loading is cleared before the result is posted.
                loadingState.postValue(Resource(false))
                // Case-insensitive match: "success" or "SUCCESS" gives true, while a null
                // response, a blank message or "ok" gives false.
                if (response?.message.isNullOrBlank().not() && response?.message.equals(
                        "success",
                        true
                    )
                ) {
                    inviteResult.postValue(Resource(true))
                } else {
                    inviteResult.postValue(Resource(false))
                }
            } catch (e: Exception) {
                Timber.d(e, "AddAllyViewModel.sendEmailInvite: ")
                handleError(e)
            }
        }
    }

    companion object
}
