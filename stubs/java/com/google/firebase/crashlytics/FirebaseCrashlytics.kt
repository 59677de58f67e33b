/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): it needs the real
 * Firebase core and Google's servers. Keeps what would be reported in memory.
 */
package com.google.firebase.crashlytics

import com.google.firebase.FirebaseApp

class FirebaseCrashlytics private constructor() {

    /**
     * Starts false here, so nothing is kept until enabled; the real SDK collects by default unless
     * the manifest disables it.
     */
    var isCrashlyticsCollectionEnabled = false
        private set
    val logs = mutableListOf<String>()
    val recordedExceptions = mutableListOf<Throwable>()
    var userId: String? = null
        private set
    val customKeys = mutableMapOf<String, String>()

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        isCrashlyticsCollectionEnabled = enabled
    }

    fun setUserId(id: String) {
        userId = id
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    fun log(message: String) {
        if (isCrashlyticsCollectionEnabled) logs += message
    }

    fun recordException(throwable: Throwable) {
        if (isCrashlyticsCollectionEnabled) recordedExceptions += throwable
    }

    companion object {
        private val instances = mutableMapOf<FirebaseApp, FirebaseCrashlytics>()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics =
            instances.getOrPut(FirebaseApp.getInstance()) { FirebaseCrashlytics() }
    }
}
