/*
 * Stand-in for Firebase core (com.google.firebase:firebase-common). The real SDK needs a Google
 * project's configuration and Google's servers, which this host has not; the other Firebase
 * stand-ins in stubs/ build on this one. It keeps the initialised default app in memory.
 */
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        private var defaultApp: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            FirebaseApp(context.applicationContext ?: context).also { defaultApp = it }

        @JvmStatic
        fun getInstance(): FirebaseApp =
            defaultApp ?: throw IllegalStateException("Default FirebaseApp is not initialized")
    }
}
