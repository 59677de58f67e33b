/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which Maven Central does
 * not serve and which needs Google's servers. One in-memory database per FirebaseApp: documents
 * by path, writes (set, set with merge, update with dotted field paths, batches, delete) applied
 * at once and atomically, server timestamps and increments resolved on write, and snapshot
 * listeners called on the main thread whenever their document changes. DocumentReference.kt
 * holds the references, queries and snapshots; FirestoreValues.kt the storage form of values.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.PerApp
import com.google.firebase.onMainThread
import java.util.TreeMap

class FirebaseFirestore private constructor() {

    private val documents = TreeMap<String, Map<String, Any?>>()
    private val registrations = mutableListOf<Registration>()
    private var started = false

    var firestoreSettings: FirebaseFirestoreSettings = FirebaseFirestoreSettings.Builder().build()
        set(value) {
            check(!started || value.isPersistenceEnabled == field.isPersistenceEnabled) {
                "FirebaseFirestore has already been started and its settings can no longer be changed."
            }
            field = value
        }

    fun collection(collectionPath: String): CollectionReference {
        started = true
        return CollectionReference(this, collectionPath.trim('/'))
    }

    fun runBatch(batchFunction: WriteBatch.Function): Task<Void> =
        WriteBatch(this).also { batchFunction.apply(it) }.commit()

    internal fun read(path: String): Map<String, Any?>? = synchronized(this) { documents[path] }

    internal fun readCollection(collectionPath: String): Map<String, Map<String, Any?>> = synchronized(this) {
        documents.subMap("$collectionPath/", "$collectionPath/\uffff")
            .filterKeys { it.indexOf('/', collectionPath.length + 1) < 0 }
    }

    /** Applies all [writes] (each: document path to new content from old) or none of them. */
    internal fun commit(writes: List<Pair<String, (Map<String, Any?>?) -> Map<String, Any?>>>): Task<Void> {
        synchronized(this) {
            val staged = LinkedHashMap<String, Map<String, Any?>>()
            try {
                for ((path, write) in writes) staged[path] = write(staged[path] ?: documents[path])
            } catch (e: FirebaseFirestoreException) {
                return Tasks.forException(e)
            }
            documents.putAll(staged)
            registrations.filter { it.reference.path in staged }.forEach { it.deliverIfChanged(documents[it.reference.path]) }
        }
        return Tasks.forResult(null)
    }

    /** Removes the document at [path]; its listeners hear that it no longer exists. */
    internal fun delete(path: String): Task<Void> {
        synchronized(this) {
            if (documents.remove(path) != null) {
                registrations.filter { it.reference.path == path }.forEach { it.deliverIfChanged(null) }
            }
        }
        return Tasks.forResult(null)
    }

    internal fun listen(reference: DocumentReference, listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        synchronized(this) {
            Registration(reference, listener).also {
                registrations += it
                it.deliver(documents[reference.path])
            }
        }

    private inner class Registration(
        val reference: DocumentReference,
        val listener: EventListener<DocumentSnapshot>
    ) : ListenerRegistration {
        private var last: Map<String, Any?>? = null
        @Volatile private var active = true

        fun deliverIfChanged(data: Map<String, Any?>?) {
            if (data != last) deliver(data)
        }

        fun deliver(data: Map<String, Any?>?) {
            last = data
            val snapshot = DocumentSnapshot(reference, data)
            onMainThread { if (active) listener.onEvent(snapshot, null) }
        }

        override fun remove() {
            active = false
            synchronized(this@FirebaseFirestore) { registrations -= this }
        }
    }

    companion object {
        private val instances = PerApp { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instances.get()
    }
}

class FirebaseFirestoreSettings private constructor(val isPersistenceEnabled: Boolean) {
    class Builder {
        private var persistenceEnabled = true

        fun setPersistenceEnabled(value: Boolean): Builder = apply { persistenceEnabled = value }

        fun build() = FirebaseFirestoreSettings(persistenceEnabled)
    }
}

enum class Source { DEFAULT, SERVER, CACHE }

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge() = SetOptions(true)
    }
}

/** Sentinels resolved when a write is applied. */
abstract class FieldValue internal constructor() {
    internal object ServerTimestampValue : FieldValue()
    internal class IncrementValue(val operand: Long) : FieldValue()

    companion object {
        @JvmStatic
        fun serverTimestamp(): FieldValue = ServerTimestampValue

        @JvmStatic
        fun increment(l: Long): FieldValue = IncrementValue(l)
    }
}

/** A null field or getter so marked is written as the server's time. */
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class ServerTimestamp

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = mutableListOf<Pair<String, (Map<String, Any?>?) -> Map<String, Any?>>>()

    fun update(documentRef: DocumentReference, field: String, value: Any?): WriteBatch = apply {
        writes += documentRef.path to FirestoreValues.updater(documentRef.path, mapOf(field to value))
    }

    fun commit(): Task<Void> = firestore.commit(writes)

    fun interface Function {
        fun apply(batch: WriteBatch)
    }
}

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { NOT_FOUND }
}
