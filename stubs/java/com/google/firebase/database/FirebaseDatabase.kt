/*
 * Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which needs
 * Google's servers. One in-memory JSON tree per FirebaseApp: references by path, setValue, and
 * value listeners called on the main thread with the current value and again whenever it
 * changes. Whole numbers read back as Long, fractions as Double, nodes as Map (List when the keys
 * are 0..n-1), as the real SDK reads them.
 */
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.PerApp
import com.google.firebase.onMainThread

class FirebaseDatabase private constructor() {

    private var root: Any? = null
    private val registrations = mutableListOf<Registration>()

    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, segments(path))

    internal fun read(path: List<String>): Any? = synchronized(this) { nodeAt(root, path) }

    internal fun write(path: List<String>, value: Any?) = synchronized(this) {
        root = writeAt(root, path, 0, normalize(value))
        registrations.forEach { it.deliverIfChanged(nodeAt(root, it.reference.path)) }
    }

    internal fun listen(reference: DatabaseReference, listener: ValueEventListener, once: Boolean) = synchronized(this) {
        val registration = Registration(reference, listener, once)
        if (!once) registrations += registration
        registration.deliver(nodeAt(root, reference.path))
    }

    internal fun unlisten(listener: ValueEventListener) = synchronized(this) {
        registrations.filter { it.listener === listener }.forEach { it.active = false; registrations -= it }
    }

    private inner class Registration(val reference: DatabaseReference, val listener: ValueEventListener, val once: Boolean) {
        @Volatile var active = true
        private var last: Any? = null

        fun deliverIfChanged(node: Any?) {
            if (node != last) deliver(node)
        }

        fun deliver(node: Any?) {
            last = node
            val snapshot = DataSnapshot(reference, node)
            onMainThread { if (active) listener.onDataChange(snapshot) }
        }
    }

    private fun writeAt(node: Any?, path: List<String>, i: Int, value: Any?): Any? {
        if (i == path.size) return value
        val children = LinkedHashMap((node as? Map<*, *>)?.mapKeys { it.key as String } ?: emptyMap())
        val child = writeAt(children[path[i]], path, i + 1, value)
        if (child == null) children.remove(path[i]) else children[path[i]] = child
        return children.ifEmpty { null }
    }

    /**
     * Anything that is not a number, map or list is stored as the object itself and read back as
     * that object. The real SDK turns such objects into maps of their properties when they are
     * written.
     */
    private fun normalize(value: Any?): Any? = when (value) {
        is Byte, is Short, is Int, is Long -> (value as Number).toLong()
        is Float, is Double -> (value as Number).toDouble()
        is Map<*, *> -> value.entries.mapNotNull { (k, v) -> normalize(v)?.let { k.toString() to it } }.toMap().ifEmpty { null }
        is List<*> -> normalize(value.withIndex().associate { (i, v) -> i.toString() to v })
        else -> value
    }

    companion object {
        private val instances = PerApp { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instances.get()

        internal fun segments(path: String) = path.split('/').filter { it.isNotEmpty() }

        internal fun nodeAt(node: Any?, path: List<String>): Any? =
            path.fold(node) { n, key -> (n as? Map<*, *>)?.get(key) }
    }
}

class DatabaseReference internal constructor(private val database: FirebaseDatabase, internal val path: List<String>) {

    val key: String? get() = path.lastOrNull()

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + FirebaseDatabase.segments(pathString))

    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return Tasks.forResult(null)
    }

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listen(this, listener, once = false)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        database.listen(this, listener, once = true)
    }

    fun removeEventListener(listener: ValueEventListener) {
        database.unlisten(listener)
    }
}

class DataSnapshot internal constructor(private val reference: DatabaseReference, private val node: Any?) {

    val key: String? get() = reference.key

    val value: Any? get() = toValue(node)

    val children: Iterable<DataSnapshot>
        get() = (node as? Map<*, *>)?.keys?.map { it as String }
            ?.sortedWith(compareBy<String>({ it.toLongOrNull() == null }, { it.toLongOrNull() ?: 0L }, { it }))
            ?.map { child(it) }
            ?: emptyList()

    fun child(path: String): DataSnapshot {
        val childReference = reference.child(path)
        return DataSnapshot(childReference, FirebaseDatabase.nodeAt(node, FirebaseDatabase.segments(path)))
    }

    private fun toValue(n: Any?): Any? {
        if (n !is Map<*, *>) return n
        val values = n.mapValues { toValue(it.value) }
        // Here a node reads as a List only when its keys are exactly 0 to size-1. The real SDK
        // also gives a List when some indexes are missing, filling the gaps with null, as long as
        // more than half of them are present.
        val isList = n.keys.all { (it as String).toIntOrNull()?.let { i -> i in 0 until n.size } == true }
        return if (isList) List(n.size) { values[it.toString()] } else values
    }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}

class DatabaseError(val code: Int, val message: String) {
    fun toException(): DatabaseException = DatabaseException(message)
}

class DatabaseException(message: String) : RuntimeException(message)
