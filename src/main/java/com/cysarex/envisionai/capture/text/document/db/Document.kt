/*
 * Defines a Realm-persisted document record holding its name, timestamp, library visibility flag,
 * an ordered list of pages and a last read position.
 */
package com.cysarex.envisionai.capture.text.document.db

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class Document : RealmObject {

    /**
     * Realm primary key, so each stored Document needs a distinct id.
     */
    @PrimaryKey
    var id: String = ""

    var name: String = ""

    var timeStamp: Long = 0L

    var showInLibrary: Boolean = false

    var pages: RealmList<DocumentPage> = realmListOf()

    var lastReadIndex: Int = 0

    override fun toString(): String = "Document(id='$id', name='$name', timeStamp=$timeStamp, showInLibrary=$showInLibrary, pages=$pages, lastReadIndex=$lastReadIndex)"
}
