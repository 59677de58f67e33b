/*
 * Tracks each user's monthly usage of two online actions, document scans and instant text, in one
 * Firestore document per uid in the online_action_count collection. That document holds a
 * top-level limit per action plus one nested map per month, keyed by getMonthlyBucket, with
 * totalCount for scans and instantTextCount for instant text. The get functions read the document,
 * report the count to Mixpanel in hundred-wide bands and pass the count and limit to a callback.
 * The increment functions first make sure the limit field is stored, then bump the current month's
 * counter.
 */
package com.cysarex.common.firebase

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.instacart.library.truetime.TrueTimeRx
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.firebase.user.UserFirestoreRepo
import com.cysarex.common.featureflag.RemoteConfigRepo
import logging.AppLog
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import timeutil.currentDate
import java.util.Date

object ActionsRepo {

    /**
     * The custom getter asks remote config on every access, so default limits follow config
     * changes without restarting the app.
     */
    private val maxActionCount get() = RemoteConfigRepo.getMaxActionCount()

    private val maxInstantTextCount get() = RemoteConfigRepo.getMaxInstantTextCount()

    /**
     * Used only by reportPercentile to choose which Mixpanel event name to send.
     */
    enum class OnlineAction {
        DocScan,
        InstantText
    }

    /**
     * Both the success and failure listeners hand the callback a (count used this month, limit)
     * pair; a failed read or missing month data yields zero used.
     */
    fun getItActionCount(uid: String, mixpanelWrapper: MixpanelWrapper, callBack: (Long, Long) -> Unit) {

        val remoteDocument = userFirestoreRepo.firestore.collection("online_action_count")
            .document(uid).get()
        remoteDocument.addOnSuccessListener { documentSnapshot ->
            AppLog.debug("ActionCountRepo.getItActionCount: remoteData ${documentSnapshot.data}")
            val monthlyBucket = getMonthlyBucket()
            // data!! cannot throw here because isNullOrEmpty has already ruled out null; a
            // document without the current month's map falls through to the zero-count path below.
            if (documentSnapshot.exists() && !documentSnapshot.data.isNullOrEmpty() && documentSnapshot.data!![monthlyBucket] != null) {
                // Each month entry is a nested map, because the increments write through the
                // dotted path "<bucket>.instantTextCount".
                val localData = documentSnapshot.data!![monthlyBucket] as Map<String, Any>
                AppLog.debug("ActionsRepo.getItActionCount: local data $localData")
                val itActionCount = if (localData["instantTextCount"] == null) {
                    0L
                } else {
                    localData["instantTextCount"] as Long
                }
                reportPercentile(itActionCount, mixpanelWrapper, OnlineAction.InstantText)
                // Besides reading the stored limit, this may write the remote config limit into
                // the document if that field is absent.
                val maxCount = getMaxInstantTextCount(documentSnapshot, uid)
                callBack(itActionCount, maxCount)
                return@addOnSuccessListener
            }
            // Reached when the document, its data or the month map is missing; it stores the limit
            // if needed and reports zero used.
            checkAndWriteMaxItCount(documentSnapshot, uid)
            callBack(0, maxInstantTextCount)
        }.addOnFailureListener { onItCountFailure(callBack, it) }
    }

    /**
     * Same flow as getItActionCount, but for scans, using totalCount and the maxActionCount limit.
     */
    fun getScanActionCount(uid: String, mixpanelWrapper: MixpanelWrapper, callBack: (Long, Long) -> Unit) {

        val remoteDocument = userFirestoreRepo.firestore.collection("online_action_count")
            .document(uid).get()
        remoteDocument.addOnSuccessListener { documentSnapshot ->
            AppLog.debug("ActionCountRepo.getScanActionCount: remoteData ${documentSnapshot.data}")
            val monthlyBucket = getMonthlyBucket()
            if (documentSnapshot.exists() && !documentSnapshot.data.isNullOrEmpty() && documentSnapshot.data!![monthlyBucket] != null) {
                val localData = documentSnapshot.data!![monthlyBucket] as Map<String, Any>
                AppLog.debug("ActionsRepo.getScanActionCount: local data $localData")
                val actionCount = if (localData["totalCount"] == null) {
                    0L
                } else {
                    localData["totalCount"] as Long
                }
                reportPercentile(actionCount, mixpanelWrapper, OnlineAction.DocScan)
                val maxCount = getMaxActionCount(documentSnapshot, uid)
                callBack(actionCount, maxCount)
                return@addOnSuccessListener
            }
            checkAndWriteMaxScanCount(documentSnapshot, uid)
            callBack(0, maxActionCount)
        }.addOnFailureListener { onScanCountFailure(callBack, it) }
    }

    /**
     * The read only decides whether the limit must be stored. Firestore's update needs an existing
     * document; for a new uid the merge set from checkAndWriteMaxItCount creates one, but the
     * update below is not chained to that write finishing.
     */
    fun incrementItActionCount(uid: String) {
        val remoteDocument = userFirestoreRepo.firestore.collection("online_action_count")
            .document(uid)
            .get()

        remoteDocument.addOnSuccessListener { documentSnapshot ->
            AppLog.debug("ActionsRepo.incrementItActionCount: starting remoteData ${documentSnapshot.data}")

            checkAndWriteMaxItCount(documentSnapshot, uid)

            val monthlyBucket = getMonthlyBucket()
            userFirestoreRepo.firestore.collection("online_action_count")
                .document(uid)
                .update("$monthlyBucket.instantTextCount", FieldValue.increment(1L)).addOnSuccessListener {
                    AppLog.info("ActionsRepo.incrementItActionCount: update action count success")
                }
                .addOnFailureListener { onItWriteFailure(it) }
        }.addOnFailureListener { onItIncrementFailure(it) }
    }

    /**
     * Scan counterpart of incrementItActionCount, bumping totalCount instead of instantTextCount.
     */
    fun incrementScanActionCount(uid: String) {
        val remoteDocument = userFirestoreRepo.firestore.collection("online_action_count")
            .document(uid)
            .get()

        remoteDocument.addOnSuccessListener { documentSnapshot ->
            AppLog.debug("ActionsRepo.incrementScanActionCount: starting remoteData ${documentSnapshot.data}")

            checkAndWriteMaxScanCount(documentSnapshot, uid)

            val monthlyBucket = getMonthlyBucket()
            userFirestoreRepo.firestore.collection("online_action_count")
                .document(uid)
                .update("$monthlyBucket.totalCount", FieldValue.increment(1L)).addOnSuccessListener {
                    AppLog.info("ActionsRepo.incrementScanActionCount: update action count success")
                }
                .addOnFailureListener { onScanWriteFailure(it) }
        }.addOnFailureListener { onScanIncrementFailure(it) }
    }

    /**
     * Maps a count to a tens band, for example 250 gives 20 and 1100 gives 100, while 99 or 1101
     * give 0 and send nothing. Every read whose count is inside 100..1100 sends the event again.
     */
    private fun reportPercentile(documentCount: Long, mixpanelWrapper: MixpanelWrapper, action: OnlineAction) {
        val percentile = when {
            documentCount in 100..199 -> 10
            documentCount in 200..299 -> 20
            documentCount in 300..399 -> 30
            documentCount in 400..499 -> 40
            documentCount in 500..599 -> 50
            documentCount in 600..699 -> 60
            documentCount in 700..799 -> 70
            documentCount in 800..899 -> 80
            documentCount in 900..999 -> 90
            documentCount in 1000..1100 -> 100
            else -> 0
        }

        if (percentile != 0) {
            if (action == OnlineAction.DocScan)
                mixpanelWrapper.trackWithProperty("Online Scan Text Percentile", "percentile", percentile)
            else
                mixpanelWrapper.trackWithProperty("Online Instant Text Percentile", "percentile", percentile)
        }
    }

    /**
     * A true result means maxActionCount is present, so the stored value is used. A Double such as
     * 50.0 becomes 50L. Otherwise the field has just been scheduled for writing and the remote
     * config value is returned.
     */
    private fun getMaxActionCount(documentSnapshot: DocumentSnapshot, uid: String) =
        if (checkAndWriteMaxScanCount(documentSnapshot, uid)) {
            documentSnapshot.data!!["maxActionCount"]?.let { maxCount ->
                if (maxCount is Double) maxCount.toLong() else maxCount as Long
            } ?: maxActionCount
        } else {
            maxActionCount
        }

    /**
     * A true result from checkAndWriteMaxItCount means maxInstantTextCount is non-null, so no
     * fallback is applied here.
     */
    private fun getMaxInstantTextCount(documentSnapshot: DocumentSnapshot, uid: String) =
        if (checkAndWriteMaxItCount(documentSnapshot, uid)) {
            documentSnapshot.data!!["maxInstantTextCount"].let { maxCount ->
                if (maxCount is Double) maxCount.toLong() else maxCount as Long
            }
        } else {
            maxInstantTextCount
        }

    /**
     * Returns true if the snapshot already holds maxActionCount. Otherwise it merges in the remote
     * config value and returns false. The write is not awaited, so the return value says nothing
     * about whether it succeeded.
     */
    private fun checkAndWriteMaxScanCount(documentSnapshot: DocumentSnapshot, uid: String): Boolean {
        // The || order matters: data!! runs only after exists() is true, when Firestore supplies
        // non-null data.
        return if (!documentSnapshot.exists() || documentSnapshot.data!!.isEmpty() || documentSnapshot.data!!["maxActionCount"] == null) {
            val dataMap = mutableMapOf<String, Any>()
            AppLog.debug("ActionCountRepo.incrementScanActionCount: data doesnt exist")
            dataMap["maxActionCount"] = maxActionCount
            // SetOptions.merge adds the limit without removing existing month maps or the other
            // action's limit.
            userFirestoreRepo.firestore.collection("online_action_count").document(uid)
                .set(dataMap, SetOptions.merge())
                .addOnSuccessListener {
                    AppLog.debug("ActionsRepo.incrementScanActionCount: update max action count success")
                }
                .addOnFailureListener { onScanMaxWriteFailure(it) }
            false
        } else {
            true
        }
    }

    /**
     * Instant-text counterpart of checkAndWriteMaxScanCount, storing maxInstantTextCount.
     */
    private fun checkAndWriteMaxItCount(documentSnapshot: DocumentSnapshot, uid: String): Boolean {
        return if (!documentSnapshot.exists() || documentSnapshot.data!!.isEmpty() || documentSnapshot.data!!["maxInstantTextCount"] == null) {
            val dataMap = mutableMapOf<String, Any>()
            AppLog.debug("ActionCountRepo.incrementItActionCount: data doesnt exist")
            dataMap["maxInstantTextCount"] = maxInstantTextCount
            userFirestoreRepo.firestore.collection("online_action_count").document(uid)
                .set(dataMap, SetOptions.merge())
                .addOnSuccessListener {
                    AppLog.debug("ActionsRepo.incrementItActionCount: update max action count success")
                }
                .addOnFailureListener { onItMaxWriteFailure(it) }
            false
        } else {
            true
        }
    }

    /**
     * Bucket key is the device-local month and year, taken from currentDate(TrueTimeRx.build()), so it rolls
     * over at local midnight. For example, a date in March 2024 gives "032024".
     */
    private fun getMonthlyBucket(): String {
        val date: Date = currentDate(TrueTimeRx.build())
        AppLog.debug("getMonthlyBucket: Date $date")
        val monthYearFormat = DateTimeFormatter.ofPattern("MMyyyy")
        val monthYearStr = Instant.ofEpochMilli(date.time).atZone(ZoneId.systemDefault()).toLocalDate()
            .format(monthYearFormat)
        AppLog.debug("getMonthlyBucket: monthYearStr $monthYearStr")
        return monthYearStr
    }

    /**
     * Every Firestore read and write in this object goes through the firestore instance on
     * UserFirestoreRepo. It is set when the object initialises, before any method here can run.
     */
    private val userFirestoreRepo = UserFirestoreRepo

    //********************************************************
    // - Error Callbacks
    //*******************************************************

    private fun onItCountFailure(callBack: (Long, Long) -> Unit, it: Exception) {
        AppLog.error(it, "ActionsRepo.getItActionCount: get document Failed")
        // Gives the same (0, limit) pair as a document with no current-month data.
        callBack(0, maxInstantTextCount)
    }

    /**
     * Only logs; the increment is not retried.
     */
    private fun onItWriteFailure(it: Exception) {
        AppLog.error(it, "ActionsRepo.incrementItActionCount: update action count failure")
    }

    private fun onScanCountFailure(callBack: (Long, Long) -> Unit, it: Exception) {
        AppLog.error(it, "ActionsRepo.getScanActionCount: get document Failed")
        // Gives the same (0, limit) pair as a document with no current-month data.
        callBack(0, maxActionCount)
    }

    /**
     * The read failed, so neither the limit write nor the increment was attempted.
     */
    private fun onItIncrementFailure(it: Exception) {
        AppLog.error(it, "UserFirestoreRepo.incrementItActionCount: get document Failed")
    }

    private fun onScanWriteFailure(it: Exception) {
        AppLog.error(it, "ActionsRepo.incrementScanActionCount: update action count failure")
    }

    /**
     * The read failed, so neither the limit write nor the increment was attempted.
     */
    private fun onScanIncrementFailure(it: Exception) {
        AppLog.error(it, "UserFirestoreRepo.incrementScanActionCount: get document Failed")
    }

    /**
     * Only logs; the next read finds the field still missing and tries the write again.
     */
    private fun onItMaxWriteFailure(it: Exception) {
        AppLog.error(it, "ActionsRepo.incrementItActionCount: update max count failure")
    }

    private fun onScanMaxWriteFailure(it: Exception) {
        AppLog.error(it, "ActionsRepo.incrementScanActionCount: update max count failure")
    }
}
