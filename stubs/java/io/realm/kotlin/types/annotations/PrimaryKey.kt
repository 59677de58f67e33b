/*
 * Stand-in for Realm Kotlin's @PrimaryKey: marks the field that identifies a stored object.
 */
package io.realm.kotlin.types.annotations

@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
