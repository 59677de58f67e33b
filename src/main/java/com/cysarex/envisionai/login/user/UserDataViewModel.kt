/*
 * Exposes the signed-in user's Firestore profile and status to the UI by delegating to the shared
 * UserFirestoreRepo object, so every instance of this ViewModel reads the same LiveData. Field
 * changes are sent to updateFirestoreDb as partial maps. On success, each change issues a fresh
 * get of the user document. The trial check reads the last cached user model without fetching, so
 * refreshUserModel must complete first for the answer to be current. One-shot results are posted
 * as ConsumableEvent values.
 */
package com.cysarex.envisionai.login.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.Source
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.cysarex.common.firebase.user.models.UserModel
import app.common.ConsumableEvent
import logging.AppLog
import app.resource.Resource2
import java.util.Date

class UserDataViewModel : ViewModel() {

    private val userFirestoreRepo = UserFirestoreRepo

    /** The signed-in user's document as the repository last read it (its userDetailsResult). */
    val userModelLiveData = userFirestoreRepo.userDetailsResult
    val userStatusLiveData = userFirestoreRepo.sharedStatusLiveData
    private val deviceIdResult = MutableLiveData<ConsumableEvent<Any?>>()
    val deviceIdResults: LiveData<ConsumableEvent<Any?>> = deviceIdResult

    private val trialValidityResult = MutableLiveData<ConsumableEvent<Boolean>>()
    val trialValidityResults: LiveData<ConsumableEvent<Boolean>> = trialValidityResult

    /**
     * Returns true only when an extended trial exists, its status is true and its validTill lies
     * after the current time. For example, a validTill one day ahead gives true, while a missing
     * validTill gives false.
     */
    private fun isExtendedTrialPeriodValid(model: UserModel): Boolean {
        val extendedTrialPeriod = model.extendedTrialPeriod
        if (extendedTrialPeriod != null) {
            AppLog.debug("isExtendedTrialPeriodValid: Found extended Trial Period")
            if (extendedTrialPeriod.status!!) {
                AppLog.debug("isExtendedTrialPeriodValid: status ${extendedTrialPeriod.status}")
                return extendedTrialPeriod.validTill?.toDate()?.after(Date()) ?: false
            }
        }
        return false
    }

    fun saveUserModel(userModel: UserModel) = userFirestoreRepo.addUserDetails(userModel)
    fun checkDeviceId(
        deviceId: String,
        deviceIdCheckResult: (Any?) -> Unit
    ) = userFirestoreRepo.deviceIdCheck(
        deviceId = deviceId,
        deviceIdCheckResult = deviceIdCheckResult
    )

    fun getCurrentFirebaseUser() = FirebaseAuth.getInstance().currentUser

    fun refreshUserModel() {
        userFirestoreRepo.getUserDetailsFromFirestore()
    }

    fun getUserModelResult(): MutableLiveData<Resource2<UserModel>> {
        return userFirestoreRepo.userDetailsResult
    }

    fun setCountryCode(countryCodeValue: String) {
        userFirestoreRepo.updateUserInfoToAnalyticsCollection(key = "countryCode", value = countryCodeValue)
    }

    fun updateDbCountryCode(countryCode: String?) {
        // Returns early for null or empty codes, so an empty country code is never written.
        if (countryCode.isNullOrEmpty() || countryCode.isEmpty()) return
        val updateMap = hashMapOf<String, Any>(
            "countryCode" to countryCode,
        )
        userFirestoreRepo.updateFirestoreDb(
            updates = updateMap,
            onSuccessListener = {
                AppLog.debug("FirestoreCountryCodeUpdate: Success")
                UserFirestoreRepo.userDocumentRef?.get(Source.DEFAULT)
            })
    }

    fun updateDbFbUserId(fbUserId: String) {
        // The dotted key updates only the nested fbUserId inside the analytics map and leaves that
        // map's other fields in place.
        val updateMap = hashMapOf<String, Any>(
            "analytics.fbUserId" to fbUserId,
        )
        userFirestoreRepo.updateFirestoreDb(
            updates = updateMap,
            onSuccessListener = {
                AppLog.debug("FirestoreFbUserIdUpdate: Success")
                UserFirestoreRepo.userDocumentRef?.get(Source.DEFAULT)
            })
        // Sent to the analytics collection straight away, without waiting for the Firestore update
        // to succeed.
        UserFirestoreRepo.updateUserInfoToAnalyticsCollection("fbUserId", fbUserId)
    }

    fun updateUserStatus(userStatus: String) {
        val updateMap = hashMapOf<String, Any>(
            "userStatusFlag" to userStatus,
        )
        userFirestoreRepo.updateFirestoreDb(
            updates = updateMap,
            onSuccessListener = {
                AppLog.debug("FirestoreUseStatusUpdate: Success $userStatus")
                UserFirestoreRepo.userDocumentRef?.get()
            }
        )
    }

    fun checkUserExtendedTrialValidity() {
        AppLog.debug("userExtendedTrialValidityCheck: Starting")
        val isExtendedTrialValid =
            userFirestoreRepo.userDetailsResult.value?.data?.let {
                return@let isExtendedTrialPeriodValid(it)
            } ?: false
        AppLog.debug("userExtendedTrialValidityCheck: end result $isExtendedTrialValid")
        // The value is set directly rather than posted, so this method must be called on the main
        // thread.
        trialValidityResult.value = ConsumableEvent(isExtendedTrialValid)
    }

}
