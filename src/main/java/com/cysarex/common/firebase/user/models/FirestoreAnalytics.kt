/*
 * Mutable holder for three nullable analytics values; each stays null until its setter runs, and
 * setters take only non-null arguments, so a set field cannot return to null.
 */
package com.cysarex.common.firebase.user.models

class FirestoreAnalytics() {
    // Explicit accessors keep the getIsUserVerified/getPiracyBlockFlag/getFbUserId names
    private var isUserVerified: Boolean? = null
    private var piracyBlockFlag: Boolean? = null
    private var fbUserId: String? = null

    fun getFbUserId(): String? = fbUserId

    fun getIsUserVerified(): Boolean? = isUserVerified

    fun getPiracyBlockFlag(): Boolean? = piracyBlockFlag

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
