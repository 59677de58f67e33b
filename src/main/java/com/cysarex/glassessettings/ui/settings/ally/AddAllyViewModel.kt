/*
 * Sends an email invitation for a new ally on a background coroutine and reports progress and
 * outcome to the UI through three LiveData streams of one-shot events. sendEmailInvite raises the
 * loading flag, calls the ally network service with a bearer token, lowers the flag and posts true
 * or false on inviteResult. Any exception is logged and posted as text on message instead.
 */
package com.cysarex.glassessettings.ui.settings.ally

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.ConsumableEvent
import com.cysarex.common.FirebaseAuthToken
import com.cysarex.common.network.RetrofitHelper
import com.cysarex.glassessettings.ui.settings.ally.network.AllyNetworkService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class AddAllyViewModel : ViewModel(), KoinComponent {
    private val mutableLoading = MutableLiveData<ConsumableEvent<Boolean>>()
    val loading: LiveData<ConsumableEvent<Boolean>> get() = mutableLoading
    private val mutableMessage = MutableLiveData<ConsumableEvent<String>>()
    val message: LiveData<ConsumableEvent<String>> get() = mutableMessage

    private val retrofitHelper: RetrofitHelper by inject()
    /**
     * Built once with the view model. If getInstance returns null, this stays null, the call in
     * sendEmailInvite yields a null response, and the invite is reported as failed rather than
     * throwing.
     */
    private val allyNetworkService = retrofitHelper.getInstance()?.create(AllyNetworkService::class.java)
    private val mutableInviteResult = MutableLiveData<ConsumableEvent<Boolean>>()
    val inviteResult: LiveData<ConsumableEvent<Boolean>> get() = mutableInviteResult

    companion object

    private fun postErrorMessage(e: Exception) {
        // Uses a fixed text when the helper finds no message, and clears loading so the spinner
        // does not stay up after a failure.
        val errorMessage = retrofitHelper.getErrorMessage(e) ?: "Error Occurred"
        mutableLoading.postValue(ConsumableEvent(false))
        mutableMessage.postValue(ConsumableEvent(errorMessage))
    }

    fun sendEmailInvite(email: String) {
        mutableLoading.postValue(ConsumableEvent(true))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val authToken = FirebaseAuthToken.getIdToken(false)
                val response = allyNetworkService?.addUserViaEmail("Bearer $authToken", AllyNetworkService.Email(email))
                mutableLoading.postValue(ConsumableEvent(false))
                // A non-blank message containing "success" in any case posts true, for example
                // "Invite Success". A null response, a blank message or "User not found" posts
                // false.
                if (response?.message.isNullOrBlank() || response?.message?.contains("success", true) == false) {
                    mutableInviteResult.postValue(ConsumableEvent(false))
                } else {
                    mutableInviteResult.postValue(ConsumableEvent(true))
                }
            } catch (e: Exception) {
                Timber.e(e, "AddAllyViewModel.sendEmailInvite: ")
                postErrorMessage(e)
            }
        }
    }
}
