/*
 * Holds an expiry timestamp, a device id list and a status flag, all nullable with defaults.
 */
package com.cysarex.envisionai.login.user.models

import com.google.firebase.Timestamp

data class ExtendedTrialPeriod(
    val validTill: Timestamp? = null,
    val deviceIds: List<String>? = null,
    val status: Boolean? = false
)
