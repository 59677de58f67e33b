/*
 * Stand-in for Cloud Firestore's references, queries and snapshots
 * (com.google.firebase:firebase-firestore); the database itself is in FirebaseFirestore.kt.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<Pair<String, Any?>>
) {
    init {
        require(collectionPath.split('/').size % 2 == 1) { "Invalid collection reference: $collectionPath" }
    }

    fun whereEqualTo(field: String, value: Any?): Query =
        Query(firestore, collectionPath, filters + (field to FirestoreValues.normalize(value)))

    fun get(): Task<QuerySnapshot> {
        val matches = firestore.readCollection(collectionPath).filterValues { data ->
            filters.all { (field, value) -> FirestoreValues.same(FirestoreValues.at(data, field), value) }
        }
        return Tasks.forResult(QuerySnapshot(matches.map { DocumentSnapshot(DocumentReference(firestore, it.key), it.value) }))
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path, emptyList()) {

    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, "$collectionPath/${documentPath.trim('/')}")
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {

    init {
        require(path.split('/').size % 2 == 0) { "Invalid document reference: $path" }
    }

    val id: String get() = path.substringAfterLast('/')

    fun get(): Task<DocumentSnapshot> = get(Source.DEFAULT)

    fun get(source: Source): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, firestore.read(path)))

    fun set(data: Any): Task<Void> {
        val fields = FirestoreValues.fields(data)
        return firestore.commit(listOf(path to { _ -> FirestoreValues.merge(null, fields) }))
    }

    fun set(data: Any, options: SetOptions): Task<Void> {
        if (!options.merge) return set(data)
        val fields = FirestoreValues.fields(data)
        return firestore.commit(listOf(path to { old -> FirestoreValues.merge(old, fields) }))
    }

    fun update(data: Map<String, Any?>): Task<Void> =
        firestore.commit(listOf(path to FirestoreValues.updater(path, data)))

    fun update(field: String, value: Any?): Task<Void> = update(mapOf(field to value))

    fun delete(): Task<Void> = firestore.delete(path)

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.listen(this, listener)
}

class DocumentSnapshot internal constructor(val reference: DocumentReference, data: Map<String, Any?>?) {

    @Suppress("UNCHECKED_CAST")
    private val fields = data?.let { FirestoreValues.copy(it) as Map<String, Any?> }

    val id: String get() = reference.id

    val metadata = SnapshotMetadata()

    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any>? get() = fields?.let { FirestoreValues.copy(it) } as Map<String, Any>?

    fun exists(): Boolean = fields != null

    fun getString(field: String): String? = FirestoreValues.at(fields, field) as String?

    fun <T> toObject(valueType: Class<T>): T? = fields?.let { FirestoreValues.toObject(it, valueType) }
}

class SnapshotMetadata internal constructor() {
    /** Writes are applied at once in memory, so no snapshot has local writes still pending. */
    fun hasPendingWrites(): Boolean = false
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    fun size(): Int = documents.size
}
