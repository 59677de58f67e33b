/*
 * Reads and writes TitleValue as a JSON object with the keys title and announce. Title is required
 * and must not be null, while announce may be null or missing. Unknown keys are skipped, and the
 * object is built once reading ends.
 */
package com.cysarex.envisionai.zapvision.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TitleValueJsonAdapter(moshi: Moshi) : JsonAdapter<TitleValue>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "announce")

    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val announceAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "announce")

    /**
     * 32 is the length of the result: 21 characters for the prefix, 10 for TitleValue and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("TitleValue").append(')')
    }

    override fun fromJson(reader: JsonReader): TitleValue {
        var title: String? = null
        var announce: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                // There is no null check here, so a JSON null or an absent announce key leaves
                // announce null.
                1 -> announce = announceAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing title throws here. For input {"title":"Milk"}, the result is
        // TitleValue(title=Milk, announce=null).
        return TitleValue(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                announce = announce)
    }

    /**
     * A null argument throws; announce is passed to its adapter even when it is null.
     */
    override fun toJson(writer: JsonWriter, value_: TitleValue?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)

        writer.name("announce")
        announceAdapter.toJson(writer, value_.announce)

        writer.endObject()
    }
}
