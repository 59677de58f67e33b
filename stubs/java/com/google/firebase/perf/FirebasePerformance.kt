/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf): it needs the
 * real Firebase core and Google's servers. Keeps the collection switch and hands out custom
 * traces (metrics/Trace.kt); `Firebase.performance` is the Kotlin entry point.
 */
package com.google.firebase.perf

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.perf.metrics.Trace

class FirebasePerformance private constructor() {

    var isPerformanceCollectionEnabled = false
        private set

    fun setPerformanceCollectionEnabled(enabled: Boolean) {
        isPerformanceCollectionEnabled = enabled
    }

    fun newTrace(traceName: String): Trace = Trace(traceName)

    companion object {
        private val instances = mutableMapOf<FirebaseApp, FirebasePerformance>()

        @JvmStatic
        fun getInstance(): FirebasePerformance =
            instances.getOrPut(FirebaseApp.getInstance()) { FirebasePerformance() }
    }
}

val Firebase.performance: FirebasePerformance get() = FirebasePerformance.getInstance()
