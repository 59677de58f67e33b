package com.cysarex.common.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Firebase Analytics events and user properties of the app. */
class AnalyticsWrapper(context: Context) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun setUserId(uid: String?) = firebaseAnalytics.setUserId(uid)

    fun setNativeTrialStatusProperty(status: String) =
        firebaseAnalytics.setUserProperty("native_trial_status", status)

    fun importFilesEvent(fileType: String) =
        firebaseAnalytics.logEvent("import_files", Bundle().apply { putString("file_type", fileType) })

    fun piracyCheckFail(reason: String) =
        firebaseAnalytics.logEvent("piracy_check_fail", Bundle().apply { putString("reason", reason) })
}
