/*
 * Stand-in for Google Analytics for Firebase (com.google.firebase:firebase-analytics), which
 * reports to Google's servers. Keeps what would be reported in memory: the logged events, the
 * user id and the user properties.
 */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.PerApp

class FirebaseAnalytics private constructor() {

    val events = mutableListOf<Pair<String, Bundle?>>()
    var userId: String? = null
        private set
    val userProperties = mutableMapOf<String, String?>()

    fun logEvent(name: String, params: Bundle?) {
        events += name to params
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    companion object {
        private val instances = PerApp { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instances.get()
    }
}
