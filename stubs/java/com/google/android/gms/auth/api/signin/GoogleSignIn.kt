/*
 * Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which Maven Central
 * does not serve: only the members the account screens call to end a Google session on sign-out
 * and account deletion. Nothing in the build signs in with Google, so there is never a Google
 * session to end and signOut completes at once.
 */
package com.google.android.gms.auth.api.signin

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInOptions private constructor(val requestsEmail: Boolean) {

    class Builder(options: GoogleSignInOptions) {
        private var requestsEmail = options.requestsEmail

        fun requestEmail(): Builder = apply { requestsEmail = true }

        fun build(): GoogleSignInOptions = GoogleSignInOptions(requestsEmail)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(false)
    }
}

class GoogleSignInClient internal constructor(val options: GoogleSignInOptions) {
    fun signOut(): Task<Void> = Tasks.forResult(null)
}

object GoogleSignIn {
    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient(options)
}
