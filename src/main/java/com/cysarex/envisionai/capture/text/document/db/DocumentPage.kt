/*
 * Realm-stored model of one document page, holding its page number, an ordered list of
 * ParagraphPojo entries and an optional description.
 */
package com.cysarex.envisionai.capture.text.document.db

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

public open class DocumentPage : RealmObject {
    /**
     * Stays -1 unless a caller assigns a page number.
     */
    public var pageNumber: Int = -1

    public var text: RealmList<ParagraphPojo> =
        realmListOf<ParagraphPojo>()

    public var description: String? = null

    override fun toString(): String {
        return "DocumentPage(pageNumber=$pageNumber, text=$text, description=$description)"
    }
}
