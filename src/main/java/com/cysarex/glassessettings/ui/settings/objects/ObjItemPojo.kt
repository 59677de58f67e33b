/*
 * Mutable list row: a name and its header, item or favourite kind.
 */
package com.cysarex.glassessettings.ui.settings.objects

import androidx.annotation.Keep

@Keep
data class ObjItemPojo(var name: String, var type: Type) {
    enum class Type {
        HEADER, ITEM, ITEM_FAV
    }
}
