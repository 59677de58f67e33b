/*
 * Holds one favourite quick-access item's name; @Keep protects it from code shrinking.
 */
package com.cysarex.glassessettings.ui.preferences.quickaccess.favquickaccess

import androidx.annotation.Keep

@Keep
data class FavQuickAccessPojo(
    val objName: String
)
