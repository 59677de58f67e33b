/*
 * Wraps one code string, kept by @Keep from shrinking and renaming.
 */
package com.cysarex.envisionai.preferences.accountdetails

import androidx.annotation.Keep

@Keep
data class RedeemCodePojo(
    val code: String,
)
