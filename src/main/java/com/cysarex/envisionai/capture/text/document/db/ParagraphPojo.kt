package com.cysarex.envisionai.capture.text.document.db

import mt.PersistentObject

/**
 * Fields start as empty strings; non-null types keep them from holding null.
 */
class ParagraphPojo : PersistentObject {

    constructor()

    var string: String = ""

    var languageCode: String = ""

    var style: String = ""

    override fun toString(): String {
        return "ParagraphPojo(string='$string', languageCode='$languageCode'. style='$style')"
    }
}
