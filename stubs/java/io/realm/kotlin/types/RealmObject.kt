/*
 * Stand-in for Realm Kotlin's RealmObject (not usable here: it needs its compiler plugin and a
 * native library): a plain marker for the classes the app stores (capture/text/document/db).
 */
package io.realm.kotlin.types

interface RealmObject
