/*
 * Wraps the friend list returned by AllyNetworkService.getFriends as one response object.
 */
package com.cysarex.glassessettings.ui.preferences.ally.network

import androidx.annotation.Keep

@Keep
data class AllyPojo(val friends: List<Friends>)
