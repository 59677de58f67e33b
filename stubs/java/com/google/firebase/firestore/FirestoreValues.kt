/*
 * Part of the Cloud Firestore stand-in (see FirebaseFirestore.kt): how values are stored, the way
 * Firestore stores them (whole numbers as Long, fractions as Double, dates as Timestamp, objects
 * as maps of their fields), how writes combine with what is stored (merge, dotted field paths,
 * server timestamps, increments) and how a stored map becomes an object again (toObject: a
 * no-argument constructor, then each field by name).
 */
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date

internal object FirestoreValues {

    /** Storage form of [value]; FieldValue sentinels are kept for [resolve]. */
    fun normalize(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is Timestamp, is FieldValue, is DocumentReference -> value
        is Byte, is Short, is Int, is Long -> (value as Number).toLong()
        is Float, is Double -> (value as Number).toDouble()
        is Char -> value.toString()
        is Date -> Timestamp(value)
        is Enum<*> -> value.name
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { (k, v) -> k.toString() to normalize(v) }
        is Iterable<*> -> value.map { normalize(it) }
        is Array<*> -> value.map { normalize(it) }
        else -> objectFields(value)
    }

    @Suppress("UNCHECKED_CAST")
    fun fields(data: Any): Map<String, Any?> =
        normalize(data) as? Map<String, Any?> ?: throw IllegalArgumentException("Data must be a map or an object")

    private fun objectFields(obj: Any): Map<String, Any?> = instanceFields(obj.javaClass).associateTo(LinkedHashMap()) { f ->
        val v = f.get(obj)
        f.name to if (v == null && f.isAnnotationPresent(ServerTimestamp::class.java)) FieldValue.serverTimestamp() else normalize(v)
    }

    private fun instanceFields(type: Class<*>): List<Field> =
        generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !it.isSynthetic && !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
            .onEach { it.isAccessible = true }
            .toList()

    /** [value] with its sentinels replaced, given what is stored at the same place ([old]). */
    fun resolve(value: Any?, old: Any?): Any? = when (value) {
        is FieldValue.ServerTimestampValue -> Timestamp.now()
        is FieldValue.IncrementValue -> when (old) {
            is Long -> old + value.operand
            is Double -> old + value.operand
            else -> value.operand
        }
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { (k, v) -> k.toString() to resolve(v, (old as? Map<*, *>)?.get(k)) }
        is List<*> -> value.map { resolve(it, null) }
        else -> value
    }

    /** set(…, SetOptions.merge()): maps merge field by field, at every depth. */
    fun merge(old: Map<String, Any?>?, new: Map<String, Any?>): Map<String, Any?> {
        val result = LinkedHashMap(old ?: emptyMap())
        for ((k, v) in new) {
            @Suppress("UNCHECKED_CAST")
            result[k] = if (v is Map<*, *>) merge(result[k] as? Map<String, Any?>, v as Map<String, Any?>) else resolve(v, result[k])
        }
        return result
    }

    /** update(): each key is a dotted field path; the document must exist. */
    fun updater(path: String, updates: Map<String, Any?>): (Map<String, Any?>?) -> Map<String, Any?> = { old ->
        old ?: throw FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND)
        updates.entries.fold(old) { doc, (fieldPath, value) -> setAt(doc, fieldPath.split('.'), 0, normalize(value)) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun setAt(map: Map<String, Any?>?, segments: List<String>, i: Int, value: Any?): Map<String, Any?> =
        LinkedHashMap(map ?: emptyMap()).also {
            val key = segments[i]
            it[key] = if (i == segments.lastIndex) resolve(value, it[key]) else setAt(it[key] as? Map<String, Any?>, segments, i + 1, value)
        }

    fun at(map: Map<String, Any?>?, fieldPath: String): Any? =
        fieldPath.split('.').fold(map as Any?) { node, key -> (node as? Map<*, *>)?.get(key) }

    fun same(a: Any?, b: Any?): Boolean =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

    fun copy(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { (k, v) -> k to copy(v) }
        is List<*> -> value.mapTo(ArrayList()) { copy(it) }
        else -> value
    }

    fun <T> toObject(map: Map<String, Any?>, type: Class<T>): T {
        val obj = try {
            type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Class ${type.name} does not define a no-argument constructor.")
        }
        for (f in instanceFields(type)) {
            if (!map.containsKey(f.name)) continue
            val value = convert(map[f.name], f.genericType)
            if (value != null || !f.type.isPrimitive) f.set(obj, value)
        }
        return obj
    }

    private fun convert(value: Any?, type: Type): Any? {
        if (value == null) return null
        val raw = rawClass(type)
        return when {
            raw == Any::class.java -> value
            raw == String::class.java -> value as? String ?: fail(value, raw)
            raw == java.lang.Boolean::class.java || raw == java.lang.Boolean.TYPE -> value as? Boolean ?: fail(value, raw)
            raw == java.lang.Long::class.java || raw == java.lang.Long.TYPE -> (value as? Number ?: fail(value, raw)).toLong()
            raw == java.lang.Integer::class.java || raw == java.lang.Integer.TYPE -> (value as? Number ?: fail(value, raw)).toInt()
            raw == java.lang.Double::class.java || raw == java.lang.Double.TYPE -> (value as? Number ?: fail(value, raw)).toDouble()
            raw == java.lang.Float::class.java || raw == java.lang.Float.TYPE -> (value as? Number ?: fail(value, raw)).toFloat()
            raw == Timestamp::class.java -> value as? Timestamp ?: fail(value, raw)
            raw == Date::class.java -> (value as? Timestamp ?: fail(value, raw)).toDate()
            raw.isEnum -> raw.enumConstants.first { (it as Enum<*>).name == value }
            Collection::class.java.isAssignableFrom(raw) -> (value as? List<*> ?: fail(value, raw)).map { convert(it, typeArgument(type, 0)) }
            Map::class.java.isAssignableFrom(raw) ->
                (value as? Map<*, *> ?: fail(value, raw)).entries.associate { (k, v) -> k to convert(v, typeArgument(type, 1)) }
            value is Map<*, *> -> @Suppress("UNCHECKED_CAST") toObject(value as Map<String, Any?>, raw)
            raw.isInstance(value) -> value
            else -> fail(value, raw)
        }
    }

    private fun fail(value: Any, type: Class<*>): Nothing =
        throw RuntimeException("Could not deserialize object. Can't convert ${value.javaClass.name} to ${type.name}")

    private fun rawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> rawClass(type.rawType)
        is WildcardType -> rawClass(type.upperBounds[0])
        else -> Any::class.java
    }

    private fun typeArgument(type: Type, index: Int): Type =
        (type as? ParameterizedType)?.actualTypeArguments?.getOrNull(index) ?: Any::class.java
}
