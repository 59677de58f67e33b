package storage

import com.cysarex.envisionai.capture.text.document.db.Document
import com.cysarex.envisionai.capture.text.document.db.DocumentPage
import com.cysarex.envisionai.capture.text.document.db.ParagraphPojo
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration

/**
 * Opens the app's document realm on first use and keeps it until [close]; the next call to
 * [realm] opens it again.
 */
open class BaseRealmManager {
    private var realm: Realm? = null

    fun realm(): Realm = realm?.takeUnless { it.isClosed } ?: Realm.open(configuration).also { realm = it }

    fun close() {
        realm?.close()
        realm = null
    }

    private companion object {
        val configuration = RealmConfiguration.Builder(schema = setOf(Document::class, DocumentPage::class, ParagraphPojo::class))
            .name("documents.realm")
            .build()
    }
}
