/*
 * One list row: a name plus whether it is a header, item or favourite.
 */
package com.cysarex.glassessettings.ui.preferences.objects

import androidx.annotation.Keep

@Keep
data class ObjItemPojo(var name: String, var type: Type) {
    enum class Type {HEADER, ITEM, ITEM_FAV}
}
