/*
 * Stand-in for com.google.firebase.Timestamp (firebase-common): a point in time as seconds and
 * nanoseconds, the form Firestore stores dates in.
 */
package com.google.firebase

import java.util.Date

data class Timestamp(val seconds: Long, val nanoseconds: Int) : Comparable<Timestamp> {

    constructor(date: Date) :
        this(Math.floorDiv(date.time, 1000L), (Math.floorMod(date.time, 1000L) * 1_000_000L).toInt())

    fun toDate(): Date = Date(seconds * 1000L + nanoseconds / 1_000_000)

    override fun compareTo(other: Timestamp): Int =
        compareValuesBy(this, other, { it.seconds }, { it.nanoseconds })

    companion object {
        @JvmStatic
        fun now(): Timestamp = Timestamp(Date())
    }
}
