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

    /** A document exported to a file of this type. */
    fun saveDocumentOutput(fileType: String) =
        firebaseAnalytics.logEvent("save_document_output", Bundle().apply { putString("file_type", fileType) })

    fun piracyCheckFail(reason: String) =
        firebaseAnalytics.logEvent("piracy_check_fail", Bundle().apply { putString("reason", reason) })

    fun saveToLibraryEvent(status: String) =
        firebaseAnalytics.logEvent("save_to_library", Bundle().apply { putString("status", status) })

    /** A purchase is started for this product. */
    fun initPurchaseEvent(sku: String) =
        firebaseAnalytics.logEvent("init_purchase", Bundle().apply { putString("sku", sku) })

    fun purchaseSuccessEvent(skus: List<String>) =
        firebaseAnalytics.logEvent("purchase_success", Bundle().apply { putString("skus", skus.joinToString(",")) })

    fun purchaseErrorEvent(errorCode: String) =
        firebaseAnalytics.logEvent("purchase_error", Bundle().apply { putString("error_code", errorCode) })

    /** A purchase after a trial, with the days since the trial started. */
    fun conversionEvent(trialDays: Int) =
        firebaseAnalytics.logEvent("conversion", Bundle().apply { putInt("trial_days", trialDays) })

    fun setWinterSaleUserProperty(value: String) =
        firebaseAnalytics.setUserProperty("winter_sale", value)
}
