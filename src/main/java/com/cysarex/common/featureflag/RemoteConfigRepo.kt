package com.cysarex.common.featureflag

import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.database.DataSnapshot
import com.cysarex.common.firebase.user.UserFirestoreRepo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import datastore.FirebaseDataStore
import logging.AppLog
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings

/**
 * RemoteConfigRepo is a repository class for Firebase Remote Config feature flags.
 * It provides a single source of truth for all feature flags.
 * The [fetchRemoteConfig] function is called when the object is initialized to fetch the latest feature flags from Firebase.
 */
object RemoteConfigRepo {
    // Flag to control the display of the gift giving dialog.
    private var giftGivingDialogFlag = false

    /**
     * Defaults to false and changes only when the Firestore flags contain this key.
     */
    private var recordSentryMessage = false

    // Flag to control the display of the subscription screen.
    private var hideSubscriptionScreen = false

    // Flag to enable or disable the focus mode feature.
    private var focusModeToggle = false

    // Flag to enable or disable the glasses info feature.
    private var glassesInfoToggle = false

    // Flag to enable or disable the year in review feature.
    private var yearInReviewToggle = false

    // Flag to enable or disable the Hindi online OCR feature.
    private var hindiOnlineOcrFlag = false

    // Alternate server entries read from the Realtime Database.
    private var alternateServers: HashSet<DataSnapshot> = HashSet()

    /**
     * Defaults to true and keeps that value until Firestore supplies forceUpdateBeta.
     */
    private var forceUpdateBeta = true

    // Flag to force an update in production.
    private var forceUpdateProduction = true

    /**
     * Default limit of 5, replaced only when the Firestore map holds maxActionCount.
     */
    private var maxActionCount = 5L

    /**
     * Default 1000 until the Firestore key maxOnlineActionCount overwrites it.
     */
    private var maxOnlineActionCount = 1000L

    /**
     * Default 1000 until the Firestore key maxInstantTextCount overwrites it.
     */
    private var maxInstantTextCount = 1000L

    /**
     * Stays empty until Firestore supplies newVersionName.
     */
    private var newVersionName = ""

    /**
     * Filled from the Firestore key supportEnvisionUrl, not from a key named supportUrl.
     */
    private var supportUrl = ""

    /**
     * Defaults to true until the Firestore map holds betaApiFlag.
     */
    private var betaApiFlag = true

    /**
     * Defaults to true until the Firestore map holds hideZapvision.
     */
    private var hideZapvision = true

    /**
     * Defaults to true until the Firestore map holds scriptDetectionFlag.
     */
    private var scriptDetectionFlag = true

    /**
     * Registers the Realtime Database listener that fills alternateServers.
     */
    private val flagListeners = FirebaseDataStore()

    // Firebase Remote Config instance.
    private val remoteConfig = Firebase.remoteConfig

    /**
     * 21600 seconds is 6 hours; fetches within that window reuse cached values.
     */
    private val configSettings = remoteConfigSettings {
        // Minimum interval between two consecutive fetches.
        setMinimumFetchIntervalInSeconds(21600)
    }

    // Firestore repository for user data.
    private var userFirestoreRepo = UserFirestoreRepo

    /**
     * Runs after every property initializer above, so configSettings, remoteConfig and
     * userFirestoreRepo are already set.
     */
    init {
        AppLog.debug("RemoteConfigRepo.init: Initializing RemoteConfigRepo")
        remoteConfig.setConfigSettingsAsync(configSettings)
        // force = true is passed through to readRemoteAppConfigFlags on the first load.
        updateFeatureFlags(force = true)
    }

    /**
     * Fetches the remote config data from Firebase.
     */
    private fun fetchRemoteConfig() {
        // The completion callback only logs; it never writes any of the flag fields.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task1 ->
            onFetchComplete(task1)
        }
    }

    /**
     * Callback function for the completion of the remote config fetch operation.
     * @param task The completed fetch task.
     */
    private fun onFetchComplete(task: Task<*>) {
        // On failure, getters that read remoteConfig directly keep returning whatever values it
        // already held.
        if (task.isSuccessful) {
            AppLog.debug("fetchRemoteConfig: SUCCESS")
        } else {
            AppLog.error(task.exception, "fetchRemoteConfig: Error fetching remote config data: ${task.exception}")
        }
    }

    /**
     * Creates a new AlternateServersListener on every call.
     */
    private fun registerAlternateServersListener() {
        flagListeners.getPlayBillingFeatureFlag(AlternateServersListener())
    }

    private suspend fun getFirestoreFlags(forceUpdate: Boolean) {
        val remoteAppConfigFlags = userFirestoreRepo.readRemoteAppConfigFlags(forceUpdate)
        // A null or empty map returns before any assignment, leaving every flag unchanged.
        if (remoteAppConfigFlags.isNullOrEmpty()) {
            return
        }
        if (remoteAppConfigFlags.containsKey("forceUpdateBeta")) {
            // Each cast throws ClassCastException if the stored value has another type; absent
            // keys keep the old value.
            forceUpdateBeta = remoteAppConfigFlags["forceUpdateBeta"] as Boolean
        }
        if (remoteAppConfigFlags.containsKey("forceUpdateProduction")) {
            forceUpdateProduction = remoteAppConfigFlags["forceUpdateProduction"] as Boolean
        }
        if (remoteAppConfigFlags.containsKey("giftGivingDialogFlag")) {
            giftGivingDialogFlag = remoteAppConfigFlags["giftGivingDialogFlag"] as Boolean
        }
        if (remoteAppConfigFlags.containsKey("recordSentryMessage")) {
            recordSentryMessage = remoteAppConfigFlags["recordSentryMessage"] as Boolean
        }
        if (remoteAppConfigFlags.containsKey("maxActionCount")) {
            // Casts to Long, so a value stored as any other numeric type throws.
            maxActionCount = remoteAppConfigFlags["maxActionCount"] as Long
        }
        if (remoteAppConfigFlags.containsKey("newVersionName")) {
            newVersionName = remoteAppConfigFlags["newVersionName"] as String
        }
        if (remoteAppConfigFlags.containsKey("hideSubscriptionScreen")) {
            hideSubscriptionScreen = remoteAppConfigFlags["hideSubscriptionScreen"] as Boolean
        }
        if (remoteAppConfigFlags.containsKey("supportEnvisionUrl")) {
            supportUrl = remoteAppConfigFlags["supportEnvisionUrl"] as String
        }
        if (remoteAppConfigFlags.containsKey("maxOnlineActionCount")) {
            maxOnlineActionCount = remoteAppConfigFlags["maxOnlineActionCount"] as Long
        }
        if (remoteAppConfigFlags.containsKey("maxInstantTextCount")) {
            maxInstantTextCount = remoteAppConfigFlags["maxInstantTextCount"] as Long
        }
        if (remoteAppConfigFlags.containsKey("focusModeToggle")) {
            focusModeToggle = remoteAppConfigFlags["focusModeToggle"] as Boolean
        }
        if (remoteAppConfigFlags.containsKey("glassesInfoToggle")) {
            glassesInfoToggle = remoteAppConfigFlags["glassesInfoToggle"] as Boolean
        }
        if (remoteAppConfigFlags.containsKey("yearInReviewToggle")) {
            yearInReviewToggle = remoteAppConfigFlags["yearInReviewToggle"] as Boolean
        }
        if (remoteAppConfigFlags.containsKey("betaApiFlag")) {
            betaApiFlag = remoteAppConfigFlags["betaApiFlag"] as Boolean
        }
        if (remoteAppConfigFlags.containsKey("hideZapvision")) {
            hideZapvision = remoteAppConfigFlags["hideZapvision"] as Boolean
        }
        if (remoteAppConfigFlags.containsKey("scriptDetectionFlag")) {
            scriptDetectionFlag = remoteAppConfigFlags["scriptDetectionFlag"] as Boolean
        }
        if (remoteAppConfigFlags.containsKey("hindiOnlineOcrFlag")) {
            hindiOnlineOcrFlag = remoteAppConfigFlags["hindiOnlineOcrFlag"] as Boolean
        }
    }

    /**
     * Gets the alternate server entries read from the Realtime Database.
     *
     * @return A set of DataSnapshot entries, one per alternate server.
     */
    fun getAlternateServers(): HashSet<DataSnapshot> {
        // Returns an empty set until the first onDataChange has assigned
        // the set.
        AppLog.debug("RemoteConfigRepo.getAlternateServers: $alternateServers")
        return alternateServers
    }

    /**
     * Reads Remote Config on every call instead of using a cached field.
     */
    fun isBlipSceneDescEnabled(): Boolean {
        return remoteConfig.getBoolean("android_blip_scene_desc_flag")
    }

    /**
     * Determines whether a forced update is required.
     *
     * @return A Boolean indicating whether a forced update is required.
     */
    fun getForceUpdateProduction(): Boolean {
        AppLog.debug("RemoteConfigRepo.getForceUpdateProductionFlag: $forceUpdateProduction")
        return forceUpdateProduction
    }

    /**
     * Gets the Gift give dialog flag.
     *
     * @return A Boolean indicating whether the Gift give dialog is enabled.
     */
    fun getGiftGivingDialogFlag(): Boolean {
        AppLog.debug("RemoteConfigRepo.getGiftGivingDialogFlag: $giftGivingDialogFlag")
        return giftGivingDialogFlag
    }

    fun getGlassesInfoToggle(): Boolean {
        AppLog.debug("RemoteConfigRepo.getGlassesInfoToggle: $glassesInfoToggle")
        return glassesInfoToggle
    }

    /**
     * Gets the hide subscription screen flag.
     *
     * @return A Boolean indicating whether the subscription screen is hidden.
     */
    fun getHideSubscriptionScreen(): Boolean {
        AppLog.debug("RemoteConfigRepo.getHideSubscriptionScreen: $hideSubscriptionScreen")
        return hideSubscriptionScreen
    }

    /**
     * Gets the Hindi online OCR flag.
     *
     * Returns a Boolean indicating whether the Hindi online OCR is enabled
     */
    fun getHindiOnlineOcrFlag(): Boolean {
        AppLog.debug("RemoteConfigRepo.getHindiOnlineOcrFlag: $hindiOnlineOcrFlag")
        return hindiOnlineOcrFlag
    }

    /**
     * Gets the maximum action count allowed.
     */
    fun getMaxActionCount(): Long {
        AppLog.debug("RemoteConfigRepo.getMaxActionCount: $maxActionCount")
        return maxActionCount
    }

    /**
     * Gets the maximum action count allowed for Instant Text feature.
     */
    fun getMaxInstantTextCount(): Long {
        AppLog.debug("RemoteConfigRepo.getMaxInstantTextCount: $maxInstantTextCount")
        return maxInstantTextCount
    }

    /**
     * Gets the maximum action count allowed for online use.
     */
    fun getMaxOnlineActionCount(): Long {
        AppLog.debug("RemoteConfigRepo.getMaxOnlineActionCount: $maxOnlineActionCount")
        return maxOnlineActionCount
    }

    /**
     * Gets the new version name.
     *
     * @return The new version name.
     */
    fun getNewVersionName(): String {
        AppLog.debug("RemoteConfigRepo.getNewVersionName: $newVersionName")
        return newVersionName
    }

    /**
     * Gets the script detection flag.
     *
     * @return A Boolean indicating whether the script detection is enabled.
     */
    fun getScriptDetectionFlag(): Boolean {
        AppLog.debug("RemoteConfigRepo.getScriptDetectionFlag: $scriptDetectionFlag")
        return scriptDetectionFlag
    }

    /**
     * Gets the secure server URL.
     *
     * @return The secure server URL.
     */
    fun getSecureServerUrl(): String {
        val rcSecureServerUrl = remoteConfig.getString("android_secure_proxy_server_url")
        // Empty or whitespace-only config values fall back to the hard-coded URL.
        val secureServerUrl = rcSecureServerUrl.ifBlank {
            "https://proxy.example"
        }
        AppLog.debug("RemoteConfigRepo.getSecureServerUrl: $secureServerUrl")
        return secureServerUrl
    }

    /**
     * Gets the support URL.
     *
     * @return The support URL.
     */
    fun getSupportUrl(): String {
        AppLog.debug("RemoteConfigRepo.getSupportUrl: $supportUrl")
        return supportUrl
    }

    fun getHideZapvision(): Boolean {
        AppLog.debug("RemoteConfigRepo.hideZapvisionFlag: $hideZapvision")
        return hideZapvision
    }

    /**
     * Updates the feature flags for the app.
     * This function fetches the latest feature flags from Firebase Remote Config,
     * alternate server lists from Firebase Realtime Database and flags from Firestore.
     */
    fun updateFeatureFlags(force: Boolean) {
        // Both calls only start work and return before any results arrive.
        fetchRemoteConfig()
        registerAlternateServersListener()
        // Firestore flags load asynchronously, so getters called right after this may still return
        // earlier values.
        GlobalScope.launch {
            getFirestoreFlags(force)
        }
    }

    private class AlternateServersListener : ValueEventListener {
        /**
         * Called when the value of the node changes.
         * This function updates the lists of alternate server URLs.
         *
         * @param snapshot The data snapshot that contains the updated information.
         */
        override fun onDataChange(snapshot: DataSnapshot) {
            // Replaces the whole set on each change; a HashSet keeps no child order.
            alternateServers = snapshot.child("alternateServers").children.toHashSet()
            alternateServers.forEach {
                val key = it.key
                // Throws if any child value is null or not a String.
                val value = it.value as String
                AppLog.debug("RemoteConfigRepo.alternateServers: $key $value")
            }
        }

        /**
         * Called when the listener is cancelled unexpectedly.
         * This function logs the error using AppLog.error().
         * @param error error that caused listener to be cancelled.
         *
         */
        override fun onCancelled(error: DatabaseError) {
            // Only logs the failure; alternateServers keeps its previous set or stays empty.
            AppLog.error(error.toException(), "FirebaseDataStore.getPlayBillingFeatureFlag.onCancelled: ")
        }
    }
}
