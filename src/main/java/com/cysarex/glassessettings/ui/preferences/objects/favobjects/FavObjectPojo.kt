/*
 * Holds one favourite object's name; @Keep keeps the class through code shrinking.
 */
package com.cysarex.glassessettings.ui.preferences.objects.favobjects

import androidx.annotation.Keep

@Keep
data class FavObjectPojo (val objName: String
)
