/*
 * Stores a user id, a verification flag and a piracy-block flag behind getter and setter pairs.
 * Each field starts null until its setter is called.
 */
package com.cysarex.envisionai.login.user.models

class FirestoreAnalytics {
    private var fbUserId: String? = null
    private var isUserVerified: Boolean? = null
    private var piracyBlockFlag: Boolean? = null

    fun getFbUserId(): String? = fbUserId

    fun getIsUserVerified(): Boolean? = isUserVerified

    fun getPiracyBlockFlag(): Boolean? = piracyBlockFlag

    /**
     * Setters accept only non-null values, so once set a field cannot be cleared back to null.
     */
    fun setFbUserId(fbId: String) {
        fbUserId = fbId
    }

    fun setIsUserVerified(isVerified: Boolean) {
        isUserVerified = isVerified
    }

    fun setPiracyBlockFlag(piracyFlag: Boolean) {
        piracyBlockFlag = piracyFlag
    }
}
