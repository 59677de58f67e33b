/*
 * Stand-in for Realm Kotlin's RealmList: a list of stored objects, here a plain mutable list.
 */
package io.realm.kotlin.types

interface RealmList<E> : MutableList<E>
