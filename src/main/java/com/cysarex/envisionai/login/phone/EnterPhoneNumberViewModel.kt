/*
 * Decides whether an entered phone number may go on to OTP verification. The check runs in a
 * coroutine that fetches the user's stored number from UserFirestoreRepo. It then posts a fresh
 * Event to either the navigation LiveData or the mismatch LiveData, and the fragment observes
 * both. With no stored number any input passes, and with one stored the input must match it
 * exactly.
 */
package com.cysarex.envisionai.login.phone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cysarex.common.firebase.user.UserFirestoreRepo
import app.common.BlankEvent as Event
import kotlinx.coroutines.launch
import timber.log.Timber

class EnterPhoneNumberViewModel : ViewModel() {

    private val userFirestoreRepo: UserFirestoreRepo = UserFirestoreRepo
    /**
     * The fetched value replaces this on every verify call, and the helper checks read it only
     * after that fetch.
     */
    private var savedNumber: String? = null

    private val otpNavigationEvent = MutableLiveData<Event>()
    private val otpNavigation: LiveData<Event> = otpNavigationEvent

    private val mismatchEvent = MutableLiveData<Event>()
    private val mismatch: LiveData<Event> = mismatchEvent

    private suspend fun fetchPhoneNumber(): String {
        return userFirestoreRepo.getPhoneNumber()
    }

    /**
     * Null, empty or whitespace-only values count as unavailable.
     */
    private fun isNumberAvailable(): Boolean {
        if (savedNumber != null && savedNumber!!.isNotBlank()) {
            Timber.d(
                "EnterPhoneNumberViewModel.isNumberAvailable: true $savedNumber"
            )
            return true
        }
        Timber.d("EnterPhoneNumberViewModel.isNumberAvailable: false")
        return false
    }

    /**
     * This must only run after isNumberAvailable returns true, because the non-null assertion
     * throws on null. The comparison is on exact strings, so "+44 1234" does not match "+441234".
     */
    private fun isNumberSame(fullNumber: String): Boolean {
        if (savedNumber!! == fullNumber) {
            Timber.d(
                "EnterPhoneNumberViewModel.isNumberSame: " +
                        "true savedNumber:$savedNumber fullNumber:$fullNumber"
            )
            return true
        }
        Timber.d(
            "EnterPhoneNumberViewModel.isNumberSame: " +
                    "false savedNumber:$savedNumber fullNumber:$fullNumber"
        )
        return false
    }

    fun getOtpNavigation(): LiveData<Event> {
        return otpNavigation
    }

    fun getMismatch(): LiveData<Event> {
        return mismatch
    }

    fun verifyPhoneNumber(fullNumber: String) {
        // The coroutine is cancelled when the view model is cleared, and postValue hands each
        // result to observers on the main thread.
        viewModelScope.launch {
            savedNumber = fetchPhoneNumber()
            // For example, a blank stored number leads to navigation. A stored "+441234" with the
            // same entry also leads to navigation, while any other entry posts a mismatch.
            if (isNumberAvailable()) {
                if (isNumberSame(fullNumber)) {
                    Timber.d(
                        "EnterPhoneNumberViewModel.onSubmitNumber: navigating to verify otp screen"
                    )
                    otpNavigationEvent.postValue(Event())
                } else {
                    Timber.d(
                        "EnterPhoneNumberViewModel.onSubmitNumber: Shown number did not match dialog"
                    )
                    mismatchEvent.postValue(Event())
                }
            } else {
                Timber.d(
                    "EnterPhoneNumberViewModel.onSubmitNumber: navigating to verify otp screen"
                )
                otpNavigationEvent.postValue(Event())
            }
        }
    }

}
