/*
 * Gets the signed-in Firebase user's ID token, either as the raw Task or by suspending until it
 * completes; with no current user, both give null.
 */
package com.cysarex.common

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.tasks.await
import timber.log.Timber

object FirebaseAuthToken {
    val auth: FirebaseAuth = FirebaseAuth.getInstance()

    fun getIdTokenTask(forceRefresh: Boolean) = FirebaseAuth.getInstance().currentUser?.getIdToken(forceRefresh)

    /**
     * Any exception is logged and returned as null, so callers cannot tell a failed fetch from
     * being signed out.
     */
    suspend fun getIdToken(forceRefresh: Boolean): String? = try {
        FirebaseAuth.getInstance().currentUser?.getIdToken(forceRefresh)?.await()?.token.also {
            Timber.i("getIdToken() returned: ${if (it != null) "<token>" else null}")
        }
    } catch (e: Exception) {
        Timber.e(e, "FirebaseAuthToken.getIdToken: ")
        null
    }
}
