/*
 * Records a churn-survey answer in Firestore on a background thread. Each feedback option has its
 * own document in "churnSurvey_android", and each month gets a map field inside that document,
 * keyed by month and year. One call commits a batch that increments that month's count and stores
 * either the user's free-text reason or the user id, keyed by the current time in milliseconds.
 * The outcome is only logged.
 */
package com.cysarex.envisionai.churnsurvey

import com.google.firebase.firestore.FieldValue
import com.instacart.library.truetime.f_2
import com.cysarex.common.firebase.user.UserFirestoreRepo
import nj.a_2
import org.jetbrains.anko.doAsync
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import timeutil.getCurrentDate

object SurveyFirestoreRepo {

    private val userFirestoreRepo = UserFirestoreRepo

    /**
     * Turns the current date into a local date in the device's time zone and formats it as a
     * two-digit month followed by a four-digit year, so any day in March gives a key starting with
     * "03".
     */
    private fun getMonthlyBucket(): String {
        val date = getCurrentDate(f_2())
        a_2.a.h("getMonthlyBucket: Date $date")
        val monthYearStr =
            Instant.ofEpochMilli(date.time).atZone(ZoneId.systemDefault()).toLocalDate()
                .format(DateTimeFormatter.ofPattern("MMyyyy"))
        a_2.a.h("getMonthlyBucket: monthYearStr $monthYearStr")
        return monthYearStr
    }

    fun updateSurvey(feedbackOption: FeedbackOption, reason: String = "") {
        doAsync {

            val monthlyBucket = getMonthlyBucket()
            val timeMillis = getCurrentDate(f_2()).time
            // A signed-in user is required, because the non-null assertion throws before any write
            // is made.
            val currUserId = userFirestoreRepo.getFirebaseAuth().currentUser?.uid!!

            userFirestoreRepo.getFirestore().runBatch { batch ->
                val docRef = userFirestoreRepo.getFirestore()
                    .collection("churnSurvey_android")
                    .document(feedbackOption.option)

                // Dotted paths address fields nested in the month map. Update, unlike set, needs
                // the option's document to exist already, and the batch commits all of its writes
                // or none of them.
                batch.update(
                    docRef,
                    "$monthlyBucket.count",
                    FieldValue.increment(1)
                ) // increments reason frequency each month

                // Free-text answers are kept per user under their timestamp. Other options only
                // add the user id to uid_dump, and two answers in the same millisecond share a
                // key, so the later one overwrites the earlier.
                if (feedbackOption == FeedbackOption.OTHER_REASON) {
                    batch.update(docRef, "$monthlyBucket.$currUserId.$timeMillis", reason)
                } else {
                    batch.update(docRef, "$monthlyBucket.uid_dump.$timeMillis", currUserId)
                }

            }.addOnCompleteListener {
                // The complete listener fires on either outcome, so this log appears together with
                // the success log or the failure log.
                a_2.a.a("SurveyFirestoreRepo: Survey update complete")
            }.addOnSuccessListener {
                a_2.a.a("SurveyFirestoreRepo: Survey update success")
            }.addOnFailureListener {
                a_2.a.d(it, "SurveyFirestoreRepo: Survey Update Failure: ")
            }

        }
    }

}
