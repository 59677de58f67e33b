/*
 * Signs a user in by email and password, and creates the account instead when Firebase reports
 * that no such user exists. Results reach the UI only through two LiveData streams. One carries
 * one-time text messages. The other carries a navigation signal, posted after a successful sign-in
 * or a successful account creation. Callers observe both streams and pass in the FirebaseAuth
 * instance, plus a Context used to resolve string resources.
 */
package com.cysarex.envisionai.login

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthWeakPasswordException
import app.common.BlankErrorEvent
import app.common.ConsumableEvent
import logging.AppLog
import com.cysarex.envisionai.R

class LoginWithEmailViewModel : ViewModel() {

    private val mutableSignInMessage = MutableLiveData<ConsumableEvent<String>>()
    val signInMessages: LiveData<ConsumableEvent<String>> = mutableSignInMessage

    private val mutableNavigationEvent = MutableLiveData<BlankErrorEvent>()
    val navigationEvents: LiveData<BlankErrorEvent> = mutableNavigationEvent

    /**
     * Attempts to find user with matching email and password or attempts to create a new account with user
     * details. If SignIn fails, AppLog is used for logging and user is notified. If SignIn succeeds,
     * MutableLiveData for Navigation is updates and user is redirected to the next fragment.
     */
    fun attemptSignIn(firebaseAuth: FirebaseAuth, context: Context, email: String, password: String) {
        firebaseAuth.signInWithEmailAndPassword(email, password)
            .addOnSuccessListener {
                val cu = firebaseAuth.currentUser
                if (cu != null) {
                    // The reload result is not awaited, so the success message and navigation are
                    // posted without waiting for the refresh to finish.
                    cu.reload()
                }
                mutableSignInMessage.postValue(ConsumableEvent(context.getString(R.string.success_signing_in)))
                mutableNavigationEvent.postValue(BlankErrorEvent())
            }
            .addOnFailureListener { e ->
                if (e is FirebaseAuthInvalidUserException && e.errorCode == "ERROR_USER_NOT_FOUND") {
                    firebaseAuth.createUserWithEmailAndPassword(email, password)
                        .addOnSuccessListener {
                            mutableSignInMessage.postValue(ConsumableEvent(context.getString(R.string.success_creating_user)))
                            mutableNavigationEvent.postValue(BlankErrorEvent())
                        }
                        .addOnFailureListener {
                            AppLog.error(it, "createUserOnFailure: Failure")
                            // Only the weak-password case produces a user message; other creation
                            // failures are logged and nothing else.
                            if (it is FirebaseAuthWeakPasswordException) mutableSignInMessage.postValue(
                                ConsumableEvent(
                                    context.getString(
                                        R.string.weak_password
                                    )
                                )
                            )
                        }
                } else if (e is FirebaseException) {
                    mutableSignInMessage.postValue(ConsumableEvent(e.localizedMessage!!))
                }
                // Runs for every sign-in failure, including the not-found case that went on to
                // create the account.
                AppLog.error(e, "attemptSignIn: Misc")
            }
    }
}
