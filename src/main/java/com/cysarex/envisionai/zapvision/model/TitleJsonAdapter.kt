/*
 * Reads and writes Title as a JSON object with the keys locale, value and variants, using one
 * adapter per field built from the Moshi instance when the adapter is created. fromJson collects
 * the fields in any order and builds Title after the closing brace; toJson writes all three keys
 * in order.
 */
package com.cysarex.envisionai.zapvision.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TitleJsonAdapter(moshi: Moshi) : JsonAdapter<Title>() {
    /**
     * The indices that selectName returns follow this list and must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locale", "value", "variants")

    private val localeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "locale")

    private val valueAdapter: JsonAdapter<Value> = moshi.adapter(Value::class.java, emptySet(),
            "value")

    private val variantsAdapter: JsonAdapter<Map<String, Variant>> =
            moshi.adapter<Map<String, Variant>>(Types.newParameterizedType(Map::class.java,
                    String::class.java, Variant::class.java), emptySet(), "variants")

    /**
     * 27 is the length of the result: 21 characters for the prefix, 5 for Title and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Title").append(')')
    }

    override fun fromJson(reader: JsonReader): Title {
        var locale: String? = null
        var value: Value? = null
        var variants: Map<String, Variant>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> locale = localeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale",
                        "locale", reader)
                // A JSON null for locale or value fails at once, while variants may be null or
                // absent.
                1 -> value = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                        "value", reader)
                2 -> variants = variantsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped together with their whole value, including any
                    // nested content.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing required keys are detected only here, once the object has been fully read.
        return Title(
                locale = locale ?: throw Util.missingProperty("locale", "locale", reader),
                value = value ?: throw Util.missingProperty("value__", "value", reader),
                variants = variants)
    }

    /**
     * A null Title throws instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Title?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locale")
        localeAdapter.toJson(writer, value_.locale)

        writer.name("value")
        valueAdapter.toJson(writer, value_.value)

        writer.name("variants")
        variantsAdapter.toJson(writer, value_.variants)

        writer.endObject()
    }
}
