/*
 * Trial record; Firestore fills a null startTimestamp with server time on write.
 */
package com.cysarex.common.firebase.user.models

import com.google.firebase.Timestamp
import com.google.firebase.firestore.ServerTimestamp

data class Trial(
    val deviceId: String? = null,
    @ServerTimestamp
    val startTimestamp: Timestamp? = null
)
