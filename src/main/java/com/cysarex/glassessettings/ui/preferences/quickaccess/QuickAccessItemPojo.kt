/*
 * One row of the quick-access list: a mutable name plus a type that marks it as a header, a plain
 * entry or a favourite.
 */
package com.cysarex.glassessettings.ui.preferences.quickaccess

import androidx.annotation.Keep

@Keep
data class QuickAccessItemPojo(var name: String, var type: Type) {
    enum class Type {
        HEADER,
        ITEM,
        ITEM_FAV,
    }
}
