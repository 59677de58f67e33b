/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf): it needs the
 * real Firebase core and Google's servers. Keeps the collection switch.
 */
package com.google.firebase.perf

import com.google.firebase.FirebaseApp

class FirebasePerformance private constructor() {

    var isPerformanceCollectionEnabled = false
        private set

    fun setPerformanceCollectionEnabled(enabled: Boolean) {
        isPerformanceCollectionEnabled = enabled
    }

    companion object {
        private val instances = mutableMapOf<FirebaseApp, FirebasePerformance>()

        @JvmStatic
        fun getInstance(): FirebasePerformance =
            instances.getOrPut(FirebaseApp.getInstance()) { FirebasePerformance() }
    }
}
