/*
 * One friend entry, whose display name and photo URL may be null.
 */
package com.cysarex.glassessettings.ui.settings.ally.network

import androidx.annotation.Keep

@Keep
data class Friends(
    val email: String,
    val displayname: String?,
    val uid: String,
    val photoURL: String?
)
