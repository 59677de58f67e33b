/*
 * Describes one entry in the AllyPojo friends list response.
 */
package com.cysarex.glassessettings.ui.preferences.ally.network

import androidx.annotation.Keep

@Keep
data class Friends(val email: String, val displayname: String, val uid: String, val photoURL: String)
