/*
 * Holds the status string that both phone verification calls return.
 */
package com.cysarex.envisionai.login.phone

import androidx.annotation.Keep

@Keep
data class VerificationResponse(val status: String)
