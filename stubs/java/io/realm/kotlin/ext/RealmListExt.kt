/*
 * Stand-in for Realm Kotlin's realmListOf: a new unmanaged list holding the given elements.
 */
package io.realm.kotlin.ext

import io.realm.kotlin.types.RealmList

private class UnmanagedRealmList<E>(elements: List<E>) : RealmList<E>, MutableList<E> by ArrayList(elements)

fun <T> realmListOf(vararg elements: T): RealmList<T> = UnmanagedRealmList(elements.toList())
