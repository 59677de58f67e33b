/*
 * Loads, adds and removes the user's friends through a Retrofit service and hands each outcome to
 * the UI as LiveData. Each operation posts a loading-true event, then on an IO coroutine fetches a
 * Firebase ID token and calls the service with a bearer header. On success it posts loading-false
 * along with either the friend list or a boolean result. Any exception is logged and passed to
 * postError, which clears loading and emits an error message. Loading, error and result values are
 * wrapped in ConsumableEvent, while the friend list is posted as plain nullable state.
 */
package com.cysarex.glassessettings.ui.settings.ally

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cysarex.common.FirebaseAuthToken
import com.cysarex.common.network.RetrofitHelper
import com.cysarex.glassessettings.ui.settings.ally.network.AllyNetworkService
import com.cysarex.glassessettings.ui.settings.ally.network.AllyPojo
import app.common.ConsumableEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class AllyViewModel : ViewModel(), KoinComponent {

    private val friendsLiveData = MutableLiveData<AllyPojo?>()
    private val friendsData: LiveData<AllyPojo?>
        get() = friendsLiveData


    private val loadingLiveData = MutableLiveData<ConsumableEvent<Boolean>>()
    private val loadingData: LiveData<ConsumableEvent<Boolean>>
        get() = loadingLiveData

    private val errorLiveData = MutableLiveData<ConsumableEvent<String>>()
    private val errorData: LiveData<ConsumableEvent<String>>
        get() = errorLiveData


    private val resultLiveData = MutableLiveData<ConsumableEvent<Boolean>>()
    private val resultData: LiveData<ConsumableEvent<Boolean>>
        get() = resultLiveData

    private val retrofitHelper: RetrofitHelper by inject()

    /**
     * This runs during construction, so the injected helper must be resolvable when the ViewModel
     * is created.
     */
    private val retrofit = retrofitHelper.getInstance()

    /**
     * If getInstance returns null, this stays null and each service call below yields null without
     * throwing, so loadFriends would post a null list.
     */
    private val networkService = retrofit?.create(AllyNetworkService::class.java)

    /**
     * Loading is cleared before the error is posted, and the error text falls back to "Error
     * Occurred" when the helper gives no message.
     */
    private fun postError(it: Exception) {
        val errorString = retrofitHelper.getErrorMessage(it) ?: "Error Occurred"
        loadingLiveData.postValue(ConsumableEvent(false))
        errorLiveData.postValue(ConsumableEvent(errorString))
    }

    fun getResult(): LiveData<ConsumableEvent<Boolean>> {
        return resultData
    }

    fun loadFriends() {
        // Posted before the coroutine starts, so progress shows even while the token is still
        // being fetched.
        loadingLiveData.postValue(ConsumableEvent(true))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val token = FirebaseAuthToken.getIdToken(false)
                // The header joins the prefix and token, so a token "abc" becomes "Bearer abc".
                val friends = networkService?.getFriends(bearerPrefix + token)
                loadingLiveData.postValue(ConsumableEvent(false))
                friendsLiveData.postValue(friends)
            } catch (e: Exception) {
                Timber.d(e, "AllyViewModel.getFriends: ")
                postError(e)
            }
        }
    }

    fun getFriends(): LiveData<AllyPojo?> {
        return friendsData
    }

    fun getError(): LiveData<ConsumableEvent<String>> {
        return errorData
    }

    fun getLoading(): LiveData<ConsumableEvent<Boolean>> {
        return loadingData
    }


    fun addFriend(uid: String, name: String) {
        loadingLiveData.postValue(ConsumableEvent(true))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val token = FirebaseAuthToken.getIdToken(false)
                val friends = networkService?.addUser(
                    bearerPrefix + token,
                    AllyNetworkService.User(user_id = uid)
                )
                loadingLiveData.postValue(ConsumableEvent(false))
                // The server reports success through the text of its message
                if (friends != null && friends.message.isNotBlank() && friends.message.contains(
                        "successful",
                        ignoreCase = true
                    )
                ) {
                    // For example, a message of "Friend added Successfully" passes, while "User
                    // not found", a blank message or a null response posts false.
                    resultLiveData.postValue(ConsumableEvent(true))
                } else {
                    resultLiveData.postValue(ConsumableEvent(false))
                }
            } catch (e: Exception) {
                Timber.d(e, "AllyViewModel.putFriends: ")
                postError(e)
            }
        }
    }

    fun removeFriend(uid: String) {
        loadingLiveData.postValue(ConsumableEvent(true))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val token = FirebaseAuthToken.getIdToken(false)
                @Suppress("UNUSED_VARIABLE") val friends = networkService?.deleteFriend(
                    bearerPrefix + token,
                    AllyNetworkService.User(user_id = uid)
                )
                loadingLiveData.postValue(ConsumableEvent(false))
                // Success is posted whenever the call returns without throwing, because the
                // response body is never inspected.
                resultLiveData.postValue(ConsumableEvent(true))
            } catch (e: Exception) {
                Timber.d(e, "AllyViewModel.removeFriends: ")
                postError(e)
            }
        }
    }


    companion object {
        /**
         * The trailing space separates the scheme from the token in the header value.
         */
        private const val bearerPrefix = "Bearer "
    }
}
