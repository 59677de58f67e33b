/*
 * Loads, adds and removes friends through a Retrofit service, and reports each step to the UI
 * through LiveData. Each public action posts a loading flag of true, then runs the request on the
 * IO dispatcher with a Firebase bearer token. Success clears the loading flag and posts the
 * result, while any exception is logged and passed to postError. The mutable holders stay private,
 * and the getter methods at the end expose read-only views for observers.
 */
package com.cysarex.glassessettings.ui.preferences.ally

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cysarex.common.FirebaseAuthToken
import com.cysarex.common.network.RetrofitHelper
import com.cysarex.glassessettings.ui.preferences.ally.network.AllyNetworkService
import com.cysarex.glassessettings.ui.preferences.ally.network.AllyPojo

import events.Event

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import network.getRetrofit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class AllyViewModel : ViewModel(), KoinComponent {
    private val friendsData = MutableLiveData<AllyPojo>()
    private val friendsState: LiveData<AllyPojo> = friendsData

    private val loadingData = MutableLiveData<Event<Boolean>>()
    private val loadingState: LiveData<Event<Boolean>> = loadingData

    private val messageData = MutableLiveData<Event<String>>()
    private val messageState: LiveData<Event<String>> = messageData

    private val successData = MutableLiveData<Event<Boolean>>()
    private val successState: LiveData<Event<Boolean>> = successData

    private val retrofitHelper: RetrofitHelper by inject()
    /**
     * Reading retrofitHelper here resolves the Koin injection while the object is being
     * constructed, so the Koin module must be loaded before this ViewModel is created.
     */
    private val retrofit = retrofitHelper.getRetrofit()
    /**
     * This is null when getRetrofit returns null. Every call then skips the request through a safe
     * call: getFriends posts null, putFriend posts false, and removeFriend posts true.
     */
    private val networkService: AllyNetworkService? = retrofit?.create(AllyNetworkService::class.java)

    companion object {
        // Joined with each token to form the first argument of every request, giving "Bearer "
        // followed by the token.
        private const val bearerPrefix = "Bearer "
    }

    /**
     * Falls back to a fixed text when parseError returns null. It clears loading before posting
     * the message.
     */
    private fun postError(e: Exception) {
        val errorMessage = retrofitHelper.parseError(e) ?: "Error Occurred"
        loadingData.postValue(Event(false))
        messageData.postValue(Event(errorMessage))
    }

    // Load the friend list
    fun getFriends() {
        // postValue is used because the later updates come from an IO thread rather than the main
        // thread.
        loadingData.postValue(Event(true))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val token = FirebaseAuthToken.getBearerToken(false)
                val allyPojo = networkService?.getFriends(bearerPrefix + token)
                loadingData.postValue(Event(false))
                friendsData.postValue(allyPojo)
            } catch (e: Exception) {
                Timber.d(e, "AllyViewModel.getFriends: ")
                postError(e)
            }
        }
    }

    // Add a friend
    fun putFriend(uid: String, name: String) {
        loadingData.postValue(Event(true))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val token = FirebaseAuthToken.getBearerToken(false)
                val response = networkService?.addUser(
                    bearerPrefix + token,
                    AllyNetworkService.User(
                        user_id = uid
                    )
                )
                loadingData.postValue(Event(false))
                // Counts as success only for a non-blank message containing "successful" in any
                // case. For example, "Friend added Successfully" gives true, while "User not
                // found" or a null response gives false.
                if (!response?.message.isNullOrBlank() && response?.message?.contains(
                        "successful",
                        true
                    ) == true
                ) {
                    successData.postValue(Event(true))
                } else successData.postValue(Event(false))
            } catch (e: Exception) {
                Timber.d(e, "AllyViewModel.putFriends: ")
                postError(e)
            }
        }
    }

    // Remove a friend
    fun removeFriend(uid: String) {
        loadingData.postValue(Event(true))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val token = FirebaseAuthToken.getBearerToken(false)
                networkService?.deleteFriend(
                    bearerPrefix + token,
                    AllyNetworkService.User(
                        user_id = uid
                    )
                )
                loadingData.postValue(Event(false))
                // Success is posted whenever deleteFriend returns without throwing, because its
                // response is never inspected.
                successData.postValue(Event(true))
            } catch (e: Exception) {
                Timber.d(e, "AllyViewModel.removeFriends: ")
                postError(e)
            }
        }
    }

    fun getSuccessState(): LiveData<Event<Boolean>> {
        return successState
    }

    /**
     * Exposes the friend list that getFriends fills.
     */
    fun getFriends2(): LiveData<AllyPojo> {
        return friendsState
    }

    fun getMessageState(): LiveData<Event<String>> {
        return messageState
    }

    fun getLoadingState(): LiveData<Event<Boolean>> {
        return loadingState
    }
}
