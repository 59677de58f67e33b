package app.media

import java.util.Date

/** Kotlin callers' extension form of DateUtilsKt.formatDate: the date as dd-MM-yyyy. */
fun Date.formatDate(): String = DateUtilsKt.formatDate(this)
