/*
 * Stand-in for the entry points of Firebase core (com.google.firebase:firebase-common): the
 * `Firebase` object the Kotlin extensions hang on (Firebase.remoteConfig, Firebase.messaging,
 * Firebase.performance) and FirebaseException, the base of the SDK's exceptions. Also the two
 * helpers the other stand-ins share: one service instance per FirebaseApp (a test's new
 * Application starts empty) and delivery on the main thread, where the real SDK calls back.
 */
package com.google.firebase

import android.os.Handler
import android.os.Looper
import java.util.WeakHashMap

object Firebase

open class FirebaseException(message: String) : Exception(message)

internal class PerApp<T : Any>(private val create: () -> T) {
    private val instances = WeakHashMap<FirebaseApp, T>()

    fun get(): T = synchronized(instances) { instances.getOrPut(FirebaseApp.getInstance(), create) }
}

internal fun onMainThread(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}
