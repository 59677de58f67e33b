/*
 * Keeps a signed-in user's Firestore data in one shared object: their users document, an analytics
 * document, consent and glasses-activation records, and read-only app config flags.
 * getUserDetailsFromFirestore or addUserDetails stores the user document reference and attaches a
 * snapshot listener. From then on, each snapshot goes through checkTimestamp, which either
 * publishes the user to userDetailsResult or writes a server trial timestamp and waits for the
 * next snapshot. Every update made through updateFirestoreDb depends on that reference, so calls
 * made before it is set write nothing. Other results come back through LiveData events, callbacks
 * or suspend return values.
 */
package com.cysarex.common.firebase.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.ConsumableEvent
import logging.AppLog
import app.resource.Resource2
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.cysarex.common.firebase.user.models.SubscriptionsItem
import com.cysarex.common.firebase.user.models.UserModel
import com.revenuecat.purchases.models.StoreTransaction
import kotlinx.coroutines.tasks.await

/**
 * Being an object, its fields are shared by every caller for the life of the process. Firebase
 * task listeners attached without an executor run on the main thread, which is why the LiveData
 * values set inside them use value rather than postValue.
 */
object UserFirestoreRepo {

    /**
     * Set only when a snapshot carries a trial start timestamp.
     */
    private var cachedUser: UserModel? = null
    /**
     * Only incremented and never reset here, so the limit of three counts attempts over the whole
     * life of the object, not per user or per snapshot.
     */
    private var timestampRetryCount = 0
    /**
     * Kept so that attaching a new listener can first remove the old one.
     */
    private var userListenerRegistration: ListenerRegistration? = null
    /**
     * Written with value, so writers must be on the main thread.
     */
    val userDetailsResult = MutableLiveData<Resource2<UserModel>>()

    /**
     * Carries true after a user document is created or its timestamp is written, and false when
     * creating the document fails.
     */
    private val userUpdateStatus = MutableLiveData<ConsumableEvent<Boolean>>()
    val userUpdateStatusLiveData: LiveData<ConsumableEvent<Boolean>> = userUpdateStatus
    private val sharedStatus = MutableLiveData<ConsumableEvent<Boolean>>()
    val sharedStatusLiveData: LiveData<ConsumableEvent<Boolean>> = sharedStatus

    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    val auth: FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * Null until a user document has been fetched or created; until then updateFirestoreDb skips
     * its write without calling back or logging.
     */
    var userDocumentRef: DocumentReference? = null

    /**
     * Firestore accepts settings only before its instance is first used, so this block must run
     * before any other code touches the default instance.
     */
    init {
        val settings = FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(true)
            .build()
        firestore.firestoreSettings = settings
    }

    // Retries adding the server timestamp up to three times before reporting an error.
    private fun checkTimestamp(userModel: UserModel?) {
        userModel ?: return
        // Trace: with a count of 0, 1 or 2, each snapshot with a null timestamp raises the count
        // and writes the timestamp again. The next null snapshot, at count 3, publishes an error
        // instead. A local snapshot of a still-pending server timestamp also reads as null by
        // default, so it uses up an attempt too.
        if (userModel.trial?.startTimestamp == null) {
            if (timestampRetryCount >= 3) {
                userDetailsResult.value = Resource2.error("Not able to connect to server", null)
            } else {
                AppLog.info("checkTimestamp: Timestamp was null")
                timestampRetryCount++
                addTimeStampForUser()
            }
        } else {
            cachedUser = userModel
            userDetailsResult.value = Resource2.success(cachedUser)
        }
    }

    // Sets the trial start timestamp of the user document to the server time.
    private fun addTimeStampForUser() {
        val userDetailMap = HashMap<String, Any>()
        // The dotted key makes update() set only the nested field, leaving the rest of the trial
        // map in place.
        userDetailMap["trial.startTimestamp"] = FieldValue.serverTimestamp()
        AppLog.info("FirestoreTimestampUpdate: Adding Timestamp")
        // The callback runs only when userDocumentRef is set and the update succeeds; the changed
        // document then reaches checkTimestamp through the snapshot listener.
        updateFirestoreDb(userDetailMap) {
            AppLog.info("FirestoreTimestampUpdate: Success")
            userDocumentRef?.get(Source.DEFAULT)
            userUpdateStatus.postValue(ConsumableEvent(true))
        }
    }

    /**
     * Removing the old registration first keeps exactly one listener feeding checkTimestamp, even
     * when this is called again after a second fetch or create.
     */
    private fun setDocumentSnapshotListener() {
        userListenerRegistration?.remove()
        userListenerRegistration = userDocumentRef?.addSnapshotListener { documentSnapshot, e ->
            if (e != null) {
                AppLog.error(e, "UserFirestoreRepo.setDocumentSnapshotListener: ")
            }
            // This label is used only in the log message for a missing document.
            val source =
                if (documentSnapshot != null && documentSnapshot.metadata.hasPendingWrites()) {
                    "Local"
                } else {
                    "Server"
                }
            if (documentSnapshot != null && documentSnapshot.exists()) {
                val userDataInFirestore = documentSnapshot.toObject(UserModel::class.java)
                checkTimestamp(userDataInFirestore)
            } else {
                AppLog.info("$source data: null")
            }
        }
    }

    /**
     * Needs a signed-in user, since the !! throws before any write is made. set() without merge
     * replaces the whole document with the model. The listener is attached only after the write
     * succeeds.
     */
    fun addUserDetails(userModel: UserModel) {
        val userDocument = firestore.collection("users").document(auth.currentUser?.uid!!)
        userDocument.set(userModel)
            .addOnSuccessListener { _ ->
                AppLog.info("DocumentSnapshot written with ID: ${userDocument.id}")
                userDocumentRef = userDocument
                setDocumentSnapshotListener()
                userUpdateStatus.postValue(ConsumableEvent(true))
            }
            .addOnFailureListener { exception -> onAddUserFailure(exception) }
    }

    private fun onAddUserFailure(exception: Exception) {
        AppLog.error(exception)
        userUpdateStatus.postValue(ConsumableEvent(false))
    }

    /**
     * The two writes run independently. The user document write needs userDocumentRef, and the
     * analytics write needs a signed-in user, so either one can be skipped while the other goes
     * ahead.
     */
    fun addUserTrialStatus(status: String) {
        val userDetailMap = HashMap<String, Any>()
        userDetailMap["nativeTrialStatus"] = status
        updateFirestoreDb(userDetailMap) {
            AppLog.info("FirestoreNativeTrialUpdate: Success")
            userDocumentRef?.get(Source.DEFAULT)
        }
        updateAnalyticsCollection(userDetailMap) {
            AppLog.info("FirestoreNativeTrialUpdate: Success")
        }
    }

    /**
     * The callback gets true when the device id is free for this account. No matching document
     * gives true. A single match gives true only when its stored email contains the current user's
     * email, matched with contains rather than equality. Two or more matches, or a failed query,
     * give false.
     */
    fun deviceIdCheck(deviceId: String, deviceIdCheckResult: (Boolean) -> Unit) {
        firestore.collection("users")
            .whereEqualTo("trial.deviceId", deviceId)
            .get()
            .addOnSuccessListener { documents ->
                AppLog.info("deviceIdCheck: Same deviceId $deviceId found for ${documents.size()} devices")
                // The three size branches cover every possible count, so every successful query
                // calls back exactly once.
                when {
                    documents.size() == 0 -> {
                        deviceIdCheckResult(true)
                    }
                    documents.size() == 1 -> {
                        val documentSnapshot: DocumentSnapshot = documents.documents[0]
                        val email = documentSnapshot.getString("email")
                        // If the same device details belong to the Current User.
                        if (email != null && auth.currentUser != null && auth.currentUser!!.email != null) {
                            if (email.contains(auth.currentUser!!.email!!)) {
                                deviceIdCheckResult(true)
                            } else {
                                deviceIdCheckResult(false)
                            }
                        } else {
                            deviceIdCheckResult(false)
                        }
                    }
                    documents.size() > 1 -> {
                        deviceIdCheckResult(false)
                    }
                }
            }
            .addOnFailureListener { exception ->
                AppLog.error(exception, "deviceIdCheck: ")
                deviceIdCheckResult(false)
            }
    }

    /**
     * The one-time read only confirms that the document exists and captures its reference. The
     * user data itself reaches userDetailsResult through the listener and checkTimestamp.
     */
    fun getUserDetailsFromFirestore() {
        if (auth.currentUser == null || auth.currentUser!!.uid == null) {
            userDetailsResult.value = Resource2.error("Firebase auth user/uid null", null)
            return
        }
        firestore.collection("users").document(auth.currentUser!!.uid).get()
            .addOnSuccessListener { documentSnapshot ->
                AppLog.info("Get Firestore user success")
                if (documentSnapshot.exists()) {
                    userDocumentRef = documentSnapshot.reference
                    setDocumentSnapshotListener()
                } else {
                    AppLog.info("No data found")
                    userDetailsResult.value = Resource2.error("No Data Found", null)
                }
            }
            .addOnFailureListener { exception -> onUserDetailsFailure(exception) }
    }

    /**
     * When online, Source.SERVER bypasses the local cache. The default source can fall back to
     * cached data when offline. The result is null if the document is missing or the read throws.
     */
    suspend fun readRemoteAppConfigFlags(deviceIsOnline: Boolean): Map<String, Any>? {
        return try {
            val userDocumentSnapshot = if (deviceIsOnline) {
                firestore.collection("app_config_flags").document("android")
                    .get(Source.SERVER)
                    .await()
            } else {
                firestore.collection("app_config_flags").document("android")
                    .get()
                    .await()
            }
            AppLog.info("UserFirestoreRepo.readRemoteAppConfigFlags: SUCCESS ${userDocumentSnapshot} ${userDocumentSnapshot.data}")
            userDocumentSnapshot.data
        } catch (e: Exception) {
            AppLog.error("UserFirestoreRepo.readRemoteAppConfigFlags: " + e.message)
            null
        }
    }

    private fun onUserDetailsFailure(exception: Exception) {
        AppLog.error(exception)
        userDetailsResult.value = Resource2.error(exception.message!!, null)
    }

    /**
     * A null serial number does nothing. The document is read first so first_paired is written
     * only when no record exists yet: a server time for a new activation, otherwise an explicit
     * null. The merge leaves an existing first_paired untouched, while last_paired is always
     * refreshed.
     */
    fun recordGlassesActivation(serialNo: String?, isNewActivation: Boolean) {
        if (serialNo != null) {
            firestore.collection("glasses_activation").document(serialNo).get()
                .addOnSuccessListener { doc ->
                    AppLog.info("UserFirestoreRepo.recordGlassesActivation: ${doc.data}")
                    val activationData = mutableMapOf<String, Any?>()
                    if (!doc.exists()) {
                        if (isNewActivation) {
                            activationData["first_paired"] = FieldValue.serverTimestamp()
                        } else {
                            activationData["first_paired"] = null
                        }
                    }
                    activationData["last_paired"] = FieldValue.serverTimestamp()
                    AppLog.info("UserFirestoreRepo.recordGlassesActivation: data $activationData")
                    firestore.collection("glasses_activation").document(serialNo)
                        .set(activationData, SetOptions.merge()).addOnSuccessListener {
                            AppLog.info("UserFirestoreRepo.recordGlassesActivation: onSuccessListener")
                        }
                        .addOnFailureListener { s ->
                            AppLog.error(s, "UserFirestoreRepo.updateFirstPaired: onFailureListener")
                        }
                }.addOnFailureListener {
                    AppLog.error(
                        it,
                        "UserFirestoreRepo.recordGlassesActivation: get document Failed"
                    )
                }
        }
    }

    /**
     * Merges into analytics/<uid>. With no signed-in user it returns without writing or calling
     * back, and failures are only logged.
     */
    private fun updateAnalyticsCollection(
        userDetailsMap: HashMap<String, Any>,
        onSuccessListener: () -> Unit
    ) {
        AppLog.info("updateUserInfoToAnalyticsCollection: updates: $userDetailsMap")
        val firebaseUser: FirebaseUser? = auth.currentUser
        if (firebaseUser == null) {
            return
        }
        firestore.collection("analytics").document(firebaseUser.uid)
            .set(userDetailsMap, SetOptions.merge())
            .addOnSuccessListener {
                AppLog.info("updateFirestoreDb: onSuccessListener")
                onSuccessListener()
            }
            .addOnFailureListener { exception -> onAnalyticsUpdateFailure(exception) }
    }

    /**
     * update() fails if the document does not exist, and keys may be dotted field paths. When
     * userDocumentRef is null, the safe calls skip everything, including both listeners.
     */
    fun updateFirestoreDb(
        updates: HashMap<String, Any>,
        onSuccessListener: () -> Unit
    ) {
        userDocumentRef?.update(updates)
            ?.addOnSuccessListener {
                AppLog.info("updateFirestoreDb: onSuccessListener")
                onSuccessListener()
            }
            ?.addOnFailureListener { exception -> onFirestoreUpdateFailure(exception) }
    }

    private fun onAnalyticsUpdateFailure(exception: Exception) {
        AppLog.error(exception, "FirestoreUpdate: Failure")
    }

    private fun onFirestoreUpdateFailure(exception: Exception) {
        AppLog.error(exception, "FirestoreUpdate: Failure")
    }

    /**
     * Wraps a single key and value in a map for the shared analytics merge.
     */
    fun updateUserInfoToAnalyticsCollection(key: String, value: Any) {
        val userDetailsMap = HashMap<String, Any>()
        userDetailsMap[key] = value
        updateAnalyticsCollection(userDetailsMap) {
            AppLog.info("updateUserInfoToAnalyticsCollection: Success")
        }
    }

    fun updateUserInfoToAnalyticsCollection(updates: HashMap<String, Any>) {
        updateAnalyticsCollection(updates) {
            AppLog.info("updateUserInfoToAnalyticsCollection: Success")
        }
    }

    /**
     * Merging an empty map creates the document if it is missing and leaves any existing fields
     * alone, so repeated requests for one name share a document. objName is used as a document id,
     * so it must be a valid single path segment.
     */
    fun addObjectRequest(objName: String) {
        val objectMap = hashMapOf<String, Any>()
        firestore.collection("requested_object_list").document(objName)
            .set(objectMap, SetOptions.merge()).addOnSuccessListener {
                AppLog.info("UserFirestoreRepo.recordPaymentMismatch: onSuccessListener")
            }
            .addOnFailureListener { s -> onObjectRequestFailure(s) }
    }

    private fun onObjectRequestFailure(e: Exception) {
        AppLog.error(e, "UserFirestoreRepo.recordPaymentMismatch: onFailureListener")
    }

    /**
     * Merges only user_consent into user_data_consent/<uid>. Without a signed-in user, nothing is
     * written and an error is logged.
     */
    fun addUserDataConsentFlag(consentFlag: Boolean) {
        val user = auth.currentUser
        if (user != null) {
            val consentMap = mapOf("user_consent" to consentFlag)
            firestore.collection("user_data_consent").document(user.uid)
                .set(consentMap, SetOptions.merge()).addOnSuccessListener {
                    AppLog.info("UserFirestoreRepo.addUserDataConsentFlag: success consent:$consentFlag")
                }
                .addOnFailureListener { s -> onConsentFailure(s) }
        } else {
            AppLog.error(
                IllegalStateException("Null User profile"),
                "UserFirestoreRepo.addUserDataConsentFlag "
            )
        }
    }

    private fun onConsentFailure(exception: Exception) {
        AppLog.error(exception, "UserFirestoreRepo.addUserDataConsentFlag: failure")
    }

    /**
     * Returns null when no user is signed in, the read fails, the document or field is missing, or
     * the stored value is not a Boolean. In that last case the cast throws and the second catch
     * handles it.
     */
    suspend fun getUserDataConsentFlag(): Boolean? {
        if (auth.currentUser == null) return null
        val documentSnapshot = try {
            firestore.collection("user_data_consent").document(auth.currentUser!!.uid).get().await()
        } catch (e: Exception) {
            AppLog.error(e, "UserFirestoreRepo.getUserDataConsentFlag: ")
            return null
        }
        try {
            return documentSnapshot.data?.get("user_consent") as Boolean?
        } catch (e: Exception) {
            AppLog.error(e, "UserFirestoreRepo.getUserDataConsentFlag: ")
        }
        return null
    }

    /**
     * The verified phone number saved on the user's document, or "" when there is none, no user
     * is signed in, or the read fails.
     */
    suspend fun getPhoneNumber(): String {
        val user = auth.currentUser ?: return ""
        return try {
            firestore.collection("users").document(user.uid).get().await().getString("phoneNumber").orEmpty()
        } catch (e: Exception) {
            AppLog.error(e, "UserFirestoreRepo.getPhoneNumber: ")
            ""
        }
    }

    /**
     * Saves the verified phone number and this device's id on the user's document; the device id
     * goes to trial.deviceId, the field deviceIdCheck looks for.
     */
    fun savePhoneAndDeviceId(phoneNumber: String, androidId: String) {
        // With merge, the nested trial map is merged field by field, so trial.startTimestamp and
        // other trial fields survive. Does nothing without a signed-in user.
        val user = auth.currentUser ?: return
        val phoneMap = mapOf("phoneNumber" to phoneNumber, "trial" to mapOf("deviceId" to androidId))
        firestore.collection("users").document(user.uid)
            .set(phoneMap, SetOptions.merge())
            .addOnSuccessListener { AppLog.info("UserFirestoreRepo.savePhoneAndDeviceId: success") }
            .addOnFailureListener { e -> AppLog.error(e, "UserFirestoreRepo.savePhoneAndDeviceId: failure") }
    }

    /**
     * Keeps the store purchases on the user's document as its subscriptions (the list is replaced
     * by these); nothing is written while no user document is known, as for every update here.
     */
    fun savePurchases(purchases: List<StoreTransaction>) {
        // Each transaction keeps only its first SKU, or null when it lists none.
        val subscriptions = purchases.map {
            SubscriptionsItem(
                orderId = it.orderId,
                sku = it.skus.firstOrNull(),
                purchaseTime = it.purchaseTime,
                purchaseToken = it.purchaseToken,
                autoRenewing = it.isAutoRenewing,
                signature = it.signature
            )
        }
        // update() sets the subscriptions field to this list, so an empty purchase list clears the
        // stored subscriptions.
        updateFirestoreDb(hashMapOf("subscriptions" to subscriptions)) {
            AppLog.info("UserFirestoreRepo.savePurchases: saved ${subscriptions.size}")
        }
    }
}
