/*
 * Holds a device id and a start time.
 */
package com.cysarex.envisionai.login.user.models

import com.google.firebase.Timestamp
import com.google.firebase.firestore.ServerTimestamp

data class Trial(
    val deviceId: String? = null,
    @ServerTimestamp val startTimestamp: Timestamp? = null
)
