/*
 * Stand-in for firebase-auth's results and exceptions (see FirebaseAuth.java): AuthResult,
 * GetTokenResult, UserInfo, and the exceptions the app tells apart by type and errorCode.
 */
package com.google.firebase.auth

import com.google.firebase.FirebaseException

class AuthResult internal constructor(val user: FirebaseUser?)

class GetTokenResult internal constructor(val token: String?)

interface UserInfo {
    val providerId: String
}

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

open class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

class FirebaseAuthWeakPasswordException(errorCode: String, message: String, val reason: String?) :
    FirebaseAuthInvalidCredentialsException(errorCode, message)
