/*
 * Stand-in for Realm Kotlin (io.realm.kotlin), the app's local database: its JVM library has no
 * Linux Arm64 native part and its compiler plugin is built for other Kotlin versions. An in-memory
 * store per realm name, shared by every instance opened on it in the process: objects kept by
 * their @PrimaryKey, written one write at a time, found by the queries the app makes
 * (`field == $0`, `field == true`), sorted, deleted; results give a
 * flow that answers again after each write. Only the members the app calls.
 */
package io.realm.kotlin

import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.reflect.KClass

class RealmConfiguration private constructor(internal val name: String) {
    class Builder(@Suppress("unused") private val schema: Set<KClass<out RealmObject>>) {
        private var name = "default.realm"
        fun name(name: String) = apply { this.name = name }
        fun build() = RealmConfiguration(name)
    }
}

enum class UpdatePolicy { ALL }

/** One realm's objects, each type's by primary key (or the object itself without one). */
internal class Store {
    val objects = LinkedHashMap<Class<*>, LinkedHashMap<Any, RealmObject>>()
    val version = MutableStateFlow(0L)

    /** The @PrimaryKey field's value (the object itself without one). */
    fun key(obj: RealmObject): Any =
        obj.javaClass.declaredFields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
            ?.apply { isAccessible = true }?.get(obj) ?: obj
}

interface TypedRealm {
    fun <T : RealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T>
}

class Realm private constructor(private val store: Store) : TypedRealm {
    var isClosed = false
        private set

    override fun <T : RealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?) = RealmQuery(store, clazz.java, query, args)

    fun <R> writeBlocking(block: MutableRealm.() -> R): R =
        synchronized(store) { MutableRealm(store).block() }.also { store.version.value++ }

    fun close() {
        isClosed = true
    }

    companion object {
        private val stores = HashMap<String, Store>()

        fun open(configuration: RealmConfiguration): Realm = Realm(synchronized(stores) { stores.getOrPut(configuration.name, ::Store) })
    }
}

class MutableRealm internal constructor(private val store: Store) : TypedRealm {
    override fun <T : RealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?) = RealmQuery(store, clazz.java, query, args)

    /** Kept under its primary key, in place of any object stored under it (the app always passes ALL). */
    fun <T : RealmObject> copyToRealm(instance: T, @Suppress("UNUSED_PARAMETER") updatePolicy: UpdatePolicy): T {
        store.objects.getOrPut(instance.javaClass) { LinkedHashMap() }[store.key(instance)] = instance
        return instance
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : RealmObject> findLatest(obj: T): T? = store.objects[obj.javaClass]?.get(store.key(obj)) as T?

    fun delete(obj: RealmObject) {
        store.objects[obj.javaClass]?.remove(store.key(obj))
    }

    fun deleteAll() = store.objects.clear()
}
