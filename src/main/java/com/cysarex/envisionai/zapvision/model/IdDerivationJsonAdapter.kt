/*
 * Reads and writes IdDerivation as a JSON object with required string members key and data, and
 * one Moshi String adapter serves both members. While scanning names, fromJson collects each
 * member into a nullable local. It builds the object only after endObject, so an absent member is
 * found once the whole object has been consumed.
 */
package com.cysarex.envisionai.zapvision.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IdDerivationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IdDerivation>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("key", "data")

    /**
     * Used for both key and data, although it is registered under the name key.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet<Annotation>(),
            "key"
        )

    override fun toJson(writer: JsonWriter, value_: IdDerivation?) {
        writeValue(writer, value_)
    }

    @Suppress("unused")
    fun writeValue(writer: JsonWriter, value_: IdDerivation?) {
        if (value_  == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("data")
        stringAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): IdDerivation {
        var key: String? = null
        var data: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, which is a different failure from the member
                // being absent; for example, {"key":null,"data":"x"} fails in this branch.
                0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                1 -> data = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A member that was never seen leaves its local null and throws missingProperty; for
        // example, {"key":"a"} parses key and then fails on data.
        return IdDerivation(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("IdDerivation").append(')')
    }
}
