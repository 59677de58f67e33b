/*
 * Stand-in for Realm Kotlin's queries and results (io.realm.kotlin.query): see io/realm/kotlin/Realm.kt.
 */
package io.realm.kotlin.query

import io.realm.kotlin.Store
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.types.RealmObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Only ascending order here; Realm also has DESCENDING.
 */
enum class Sort { ASCENDING }

class RealmQuery<T : RealmObject> private constructor(
    private val store: Store,
    private val type: Class<T>,
    private val terms: List<Pair<String, Any?>>,
    private val order: Pair<String, Sort>?,
) {
    internal constructor(store: Store, type: Class<T>, query: String, args: Array<out Any?>) : this(store, type, parse(query, args), null)

    fun sort(property: String, sortOrder: Sort = Sort.ASCENDING) = RealmQuery(store, type, terms, property to sortOrder)

    fun first() = RealmSingleQuery { find().firstOrNull() }

    @Suppress("UNCHECKED_CAST")
    fun find(): RealmResults<T> = synchronized(store) {
        val found = store.objects[type]?.values.orEmpty().map { it as T }.filter { obj -> terms.all { (field, value) -> read(obj, field) == value } }
        RealmResults(order?.let { (field, _) ->
            found.sortedWith(compareBy<T> { read(it, field) as Comparable<Any>? })
        } ?: found, this)
    }

    internal fun changes(): Flow<RealmResults<T>> = store.version.map { find() }

    private fun read(obj: Any, field: String): Any? {
        val name = field.replaceFirstChar(Char::uppercaseChar)
        return obj.javaClass.methods.firstOrNull { it.parameterCount == 0 && (it.name == "get$name" || it.name == "is$name" || it.name == field) }?.invoke(obj)
    }

    private companion object {
        /** Each `field == value` term of the query, with the value it must have. */
        fun parse(query: String, args: Array<out Any?>): List<Pair<String, Any?>> {
            // Only one `field == value` term is read here, and a literal other than `$n` becomes a
            // Boolean, unlike Realm, which parses full predicates with AND, OR and string or
            // number literals.
            val (field, value) = query.split("==").map(String::trim)
            return listOf(field to if (value.startsWith("$")) args[value.substring(1).toInt()] else value.toBoolean())
        }
    }
}

class RealmSingleQuery<T> internal constructor(private val run: () -> T?) {
    fun find(): T? = run()
}

/** A query's objects as found; [asFlow] gives them again after each write to the realm. */
class RealmResults<T : RealmObject> internal constructor(private val items: List<T>, private val query: RealmQuery<T>) : List<T> by items {
    fun asFlow(): Flow<ResultsChange<T>> = query.changes().map { ResultsChange(it) }

    override fun toString() = items.toString()
}
