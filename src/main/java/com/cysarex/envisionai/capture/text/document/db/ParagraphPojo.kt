/*
 * Realm-persisted record of one paragraph's text, language code and style, each defaulting to an
 * empty string.
 */
package com.cysarex.envisionai.capture.text.document.db

import io.realm.kotlin.types.RealmObject

class ParagraphPojo : RealmObject {

    /**
     * Realm creates stored objects through this no-argument constructor.
     */
    constructor()

    var text: String = ""

    var languageCode: String = ""

    var style: String = ""

    override fun toString(): String {
        return "ParagraphPojo(text='$text', languageCode='$languageCode'. style='$style')"
    }
}
