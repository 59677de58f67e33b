/*
 * Records a named user action in the user's Firestore document under a monthly bucket made of a
 * two-digit month followed by a four-digit year. updateRecord runs on a background thread and
 * computes the bucket once from the TrueTime clock. It then writes the action under a timestamp
 * key and increments both the bucket's total count and the per-action count.
 */
package com.cysarex.envisionai.actionstracking

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Source
import com.instacart.library.truetime.f_2
import com.cysarex.common.firebase.user.UserFirestoreRepo
import org.jetbrains.anko.doAsync
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import timeutils.TrueTimeClock

object ActionsRepo {
    private val userRepo = UserFirestoreRepo

    /**
     * The key ends in the epoch-millisecond time, so two actions in the same millisecond share a
     * key and the later one replaces the earlier.
     */
    private fun createActionRecord(monthlyBucket: String, action: String): Map<String, Any> {
        // Dotted Firestore field path: each action is stored under its timestamp
        val map = hashMapOf(
            "actions.$monthlyBucket.actionsDump.${TrueTimeClock.currentDate(f_2()).time}" to action
        )
        pg.a_2.a.h("createActionRecord: $map")
        return map
    }

    /**
     * The device's default time zone is used, so buckets roll over at local month start rather
     * than UTC.
     */
    private fun monthlyBucket(): String {
        val date = TrueTimeClock.currentDate(f_2())
        pg.a_2.a.h("getMonthlyBucket: Date $date")
        val monthYearStr = Instant.ofEpochMilli(date.time)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
            .format(DateTimeFormatter.ofPattern("MMyyyy"))
        pg.a_2.a.h("getMonthlyBucket: monthYearStr $monthYearStr")
        return monthYearStr
    }

    private fun recordAction(monthlyBucket: String, action: String) {
        val actionRecord = hashMapOf<String, Any>()
        actionRecord.putAll(createActionRecord(monthlyBucket, action))
        userRepo.updateUserData(actionRecord) {
            pg.a_2.a.a("recordAction: Update Complete")
            userRepo.getDocument()?.get(Source.DEFAULT)
        }
    }

    fun updateRecord(
        action: String
    ) {
        // The bucket is computed once and passed to all three writes. Computing it separately
        // could split them across two months if the call straddles a month boundary.
        doAsync {
            val id = monthlyBucket()
            recordAction(id, action)
            updateActionCount(id, userRepo, action)
        }
    }

    private fun updateActionCount(monthlyBucket: String, repo: UserFirestoreRepo, action: String) {
        pg.a_2.a.h("updateActionCount: $monthlyBucket $action")
        // FieldValue.increment is applied by Firestore, so concurrent increments add up instead of
        // overwriting. If getDocument returns null, both increments are skipped without error.
        repo.getDocument()?.update("actions.$monthlyBucket.totalCount", FieldValue.increment(1))
        repo.getDocument()?.update("actions.$monthlyBucket.actionsCount.$action", FieldValue.increment(1))
    }
}
