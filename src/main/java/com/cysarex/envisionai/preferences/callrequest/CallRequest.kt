/*
 * Holds the email and phone pair that makes up a call request.
 */
package com.cysarex.envisionai.preferences.callrequest

data class CallRequest(
    val email: String,
    val phone: String
)
