/*
 * Maps Variant to and from a JSON object whose only recognized member is the required string
 * title.
 */
package com.cysarex.envisionai.zapvision.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VariantJsonAdapter(moshi: Moshi) : JsonAdapter<Variant>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "title")

    /**
     * Unrecognized names are skipped together with their values, so extra members never fail
     * parsing. A null title throws at once, and an absent one throws once the object ends.
     */
    override fun fromJson(reader: JsonReader): Variant {
        reader.beginObject()
        var title: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Variant(
            title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    /**
     * A null Variant is refused instead of being emitted as JSON null, and exactly one member is
     * always written.
     */
    override fun toJson(writer: JsonWriter, value_: Variant?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    /**
     * 21 prefix characters, 7 for Variant and 1 closing parenthesis make the capacity of 29 exact.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Variant").append(')') }
}
