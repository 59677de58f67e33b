/*
 * Stand-in for Realm Kotlin's result notifications (io.realm.kotlin.notifications): see io/realm/kotlin/Realm.kt.
 */
package io.realm.kotlin.notifications

import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject

class ResultsChange<T : RealmObject> internal constructor(val list: RealmResults<T>)
