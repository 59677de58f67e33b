/*
 * Adds fourteen days to the given date, writes that expiry plus status and campaign flags to the
 * user's Firestore document via updateUser, and on success posts Event(true) to the trial-extended
 * LiveData.
 */
package com.cysarex.envisionai.login.user

import com.google.firebase.Timestamp
import com.cysarex.common.Event
import com.cysarex.common.firebase.user.UserFirestoreRepo
import java.util.Date
import java.util.concurrent.TimeUnit

fun UserFirestoreRepo.extendTrial(todaysDate: Date) {
    o.a.a.e("extendTrial: todaysDate $todaysDate")
    val fourteenDaysMillis = TimeUnit.MILLISECONDS.convert(14, TimeUnit.DAYS)
    // Changes the caller's Date in place, so their object now holds the expiry.
    todaysDate.time += fourteenDaysMillis
    o.a.a.e("extendTrial: after 14 days $todaysDate")
    val updates = hashMapOf<String, Any>(
        "extendedTrialPeriod.status" to true,
        "extendedTrialPeriod.validTill" to Timestamp(todaysDate),
        "campaigns.Dec2020TrialActivated" to true
    )
    o.a.a.e("extendTrial: updates $updates")
    updateUser(updates) {
        o.a.a.a("FirestoreExtendTrialUpdate: Success")
        userDocumentReference()?.g()
        trialExtendedLiveData().value = Event(true)
    }
}
