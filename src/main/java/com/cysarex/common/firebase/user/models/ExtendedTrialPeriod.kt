/*
 * Extended trial record; since every field has a default, Kotlin also emits a no-argument
 * constructor.
 */
package com.cysarex.common.firebase.user.models

import com.google.firebase.Timestamp

data class ExtendedTrialPeriod(
    val validTill: Timestamp? = null,
    val deviceIds: List<String>? = null,
    val status: Boolean? = false
)
