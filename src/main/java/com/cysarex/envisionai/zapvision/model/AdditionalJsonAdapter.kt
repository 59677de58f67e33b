/*
 * Converts Additional to and from a JSON object with a single idDerivation member, and hands that
 * member's value to the IdDerivation adapter obtained from Moshi. toJson goes through writeValue
 * to produce the object, and fromJson reads it back while ignoring names it does not recognise.
 * The options table must list names in the same order as the when branches in fromJson.
 */
package com.cysarex.envisionai.zapvision.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdditionalJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Additional>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("idDerivation")

    private val idDerivationAdapter: JsonAdapter<IdDerivation?> =
        moshi.adapter<IdDerivation?>(
            IdDerivation::class.java,
            emptySet<Annotation>(),
            "idDerivation"
        )

    override fun toJson(writer: JsonWriter, value_: Additional?) {
        writeValue(writer, value_)
    }

    @Suppress("unused")
    fun writeValue(writer: JsonWriter, value_: Additional?) {
        if (value_  == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The name is written even when idDerivation is null, and the nested adapter decides what
        // follows it.
        writer.name("idDerivation")
        idDerivationAdapter.toJson(writer, value_.idDerivation)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Additional {
        var idDerivation: IdDerivation? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching entry in options, or -1. A repeated
            // idDerivation name overwrites the earlier value, and an absent one leaves it null.
            when (reader.selectName(options)) {
                0 -> idDerivation = idDerivationAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Additional(
            idDerivation = idDerivation,
        )
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Additional").append(')')
    }
}
