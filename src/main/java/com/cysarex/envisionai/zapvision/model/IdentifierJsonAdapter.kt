/*
 * Serializes Identifier to a JSON object with type, value and additional, and parses it back. The
 * two required strings share one String adapter. The additional member goes to the Additional
 * adapter, which in turn reaches the IdDerivation adapter, so reading one Identifier walks up to
 * three nested objects.
 */
package com.cysarex.envisionai.zapvision.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IdentifierJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Identifier>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "value", "additional")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet<Annotation>(),
            "type"
        )

    /**
     * Nullable, so a missing additional member leaves additional null without error.
     */
    private val additionalAdapter: JsonAdapter<Additional?> =
        moshi.adapter<Additional?>(
            Additional::class.java,
            emptySet<Annotation>(),
            "additional"
        )

    override fun toJson(writer: JsonWriter, value_: Identifier?) {
        writeValue(writer, value_)
    }

    @Suppress("unused")
    fun writeValue(writer: JsonWriter, value_: Identifier?) {
        if (value_  == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        // The name additional is written even when its value is null, so the output always
        // contains all three names.
        writer.name("additional")
        additionalAdapter.toJson(writer, value_.additional)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Identifier {
        var type: String? = null
        var value: String? = null
        var additional: Additional? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // type and value must be non-null strings. Indexes 0, 1 and 2 follow the order of
                // names in options, so reordering one list requires reordering the other.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                2 -> additional = additionalAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required members are checked only here, after the whole object has been read; for
        // example, {"value":"v"} reaches this point and fails on type.
        return Identifier(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader),
            additional = additional,
        )
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Identifier").append(')')
    }
}
