/*
 * Response body of getFriends, holding the list of friends the server returns.
 */
package com.cysarex.glassessettings.ui.settings.ally.network

import androidx.annotation.Keep

@Keep
data class AllyPojo(
    val friends: List<Friends>
)
