/*
 * Wraps device-level side effects for the main screen: subscribing to and unsubscribing from the
 * "Glasses" push topic, recording glasses activation once, pushing profile and consent data to
 * Firestore, setting the trial status, and refreshing remote config flags. Local state lives in
 * the injected SharedPreferencesHelper, which is used as one-shot guards and as a fallback source
 * for values missing remotely. Remote writes go through the shared UserFirestoreRepo. Asynchronous
 * work runs in viewModelScope, so it is cancelled when the view model is cleared.
 */
package com.cysarex.envisionai

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.AnalyticsWrapper
import com.cysarex.common.featureflag.RemoteConfigRepo
import com.cysarex.common.firebase.user.UserFirestoreRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import logging.AppLog

class MainViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val analyticsWrapper: AnalyticsWrapper
) : ViewModel() {

    /**
     * UserFirestoreRepo is referenced as a value rather than constructed, so every view model uses
     * the same repository object.
     */
    private val userFirestoreRepo = UserFirestoreRepo

    fun fcmGlassTopicSub() {
        // Use coroutines to subscribe the device to the glass topic
        viewModelScope.launch {
            try {
                // await suspends until the Firebase task finishes and rethrows its failure, which
                // the catch only logs; there is no retry.
                Firebase.messaging.subscribeToTopic("Glasses").await()
                AppLog.info("MainViewModel.fcmGlassTopicSub: Subscription success")
            } catch (e: Exception) {
                AppLog.error(e, "MainViewModel.fcmGlassTopicSub: Subscription failure")
            }
        }
    }

    fun fcmGlassTopicUnsub() {
        viewModelScope.launch {
            try {
                Firebase.messaging.unsubscribeFromTopic("Glasses").await()
                AppLog.info("MainViewModel.fcmGlassTopicUnsub: Unsubscription success")
            } catch (e: Exception) {
                AppLog.error(e, "MainViewModel.fcmGlassTopicUnsub: Unsubscription failure")
            }
        }
    }

    /**
     * Runs the record at most once while the preference flag stays true. The flag is set right
     * after the call returns, so later calls skip the record whatever its outcome. A null id is
     * passed on unchanged.
     */
    fun syncGlassesActivation(glassesIdString: String?) {
        val keyGlassesActivationSync = SharedPreferencesHelper.KEY.GLASSES_ACTIVATION_SYNC
        val isGlassesActivationSynced =
            sharedPreferencesHelper.getBoolean(keyGlassesActivationSync, false)
        if (!isGlassesActivationSynced) {
            userFirestoreRepo.recordGlassesActivation(glassesIdString, false)
            sharedPreferencesHelper.putBoolean(keyGlassesActivationSync, true)
        }
    }

    fun updateUserProfile(name: String, email: String, fcmToken: String) {
        val data = hashMapOf<String, String>()
        data["name"] = name
        data["email"] = email
        data["fcmToken"] = fcmToken

        // The map is copied into a HashMap<String, Any> because the repository takes that type;
        // for example, name "A" ends up as {name=A, email=…, fcmToken=…}.
        userFirestoreRepo.updateUserInfoToAnalyticsCollection(HashMap<String, Any>(data))
    }

    fun updateFirestoreUserDataConsentFlagIfUnavailable() {
        viewModelScope.launch(Dispatchers.IO) {
            val dataSharingConsentFlagFirestore = userFirestoreRepo.getUserDataConsentFlag()
            AppLog.info("MainViewModel.updateFirestoreUserDataConsentFlagIfUnavailable: current Flag $dataSharingConsentFlagFirestore")

            // A null result means Firestore has no flag yet; an existing value is never
            // overwritten. The local consent defaults to false when it was never stored.
            if (dataSharingConsentFlagFirestore == null) {
                val dataSharingConsentFlagSharedPref = sharedPreferencesHelper.getBoolean(
                    SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT,
                    false
                )
                userFirestoreRepo.addUserDataConsentFlag(dataSharingConsentFlagSharedPref)
            }
        }
    }

    fun updateUserTrialStatus(
        userTrialValidCheckFlag: Boolean,
        subscriptionCheckFlag: Boolean
    ) {
        val isNewUserKey = SharedPreferencesHelper.KEY.IS_NEW_USER_STRING
        // Counts as new only when the key exists and holds the string "true"; a stored "false" or
        // any other text skips the update.
        val isNewUser = sharedPreferencesHelper.contains(isNewUserKey) &&
                sharedPreferencesHelper.getString(
                    isNewUserKey,
                    "NA"
                ) == "true"

        if (isNewUser) {
            AppLog.info("updateUserTrialStatus: nativeTrial: false userTrialValidCheckFlag: $userTrialValidCheckFlag subscriptionCheckFlag: $subscriptionCheckFlag " +
                    "")

            // Both flags appear only in the log above. The status sent to Firestore and analytics
            // is always "custom".
            val trialStatus = "custom"
            userFirestoreRepo.addUserTrialStatus(trialStatus)
            analyticsWrapper.setNativeTrialStatusProperty(trialStatus)
        }
    }

    fun updateRemoteConfigFlags() {
        viewModelScope.launch {
            RemoteConfigRepo.updateFeatureFlags(false)
        }
    }

    companion object
}
