/*
 * Stand-in for the app's document store (src/main/java/com/cysarex/envisionai/util/realm, left
 * out: it keeps the document reader's pages in Realm Kotlin, whose compiler plugin and native
 * library this build has not, and the reader that writes them is not in the build). Only the
 * member the account deletion calls: nothing in the build stores documents, so there is nothing
 * to delete.
 */
package com.cysarex.envisionai.util.realm

class DocumentRealmManager {
    fun deleteAllDocuments() = Unit
}
