/*
 * Wraps one object name in an immutable value that @Keep protects from code shrinking.
 */
package com.cysarex.glassessettings.ui.settings.objects.favobjects

import androidx.annotation.Keep

@Keep
data class FavObjectPojo(val objName: String)
