/*
 * Reads and writes LocaleValue as a JSON object with the keys locale, value and variants, using
 * one Moshi adapter per field, each fetched once when the adapter is built. fromJson stores each
 * field in a local as its key appears and builds the object after the closing brace. toJson writes
 * the three keys in a fixed order.
 */
package com.cysarex.envisionai.zapvision.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocaleValueJsonAdapter(moshi: Moshi) : JsonAdapter<LocaleValue>() {
    /**
     * selectName returns a key's position in this list, so this order must match the when branches
     * in fromJson: 0 is locale, 1 is value and 2 is variants.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locale", "value", "variants")

    private val localeAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "locale")

    /**
     * The Moshi instance must supply an adapter for Either, or building this adapter fails.
     */
    private val valueAdapter: JsonAdapter<Either> =
            moshi.adapter<Either>(Either::class.java, emptySet(), "value")

    private val variantsAdapter: JsonAdapter<Map<String, TitleValue>> =
            moshi.adapter<Map<String, TitleValue>>(Types.newParameterizedType(Map::class.java,
                    String::class.java, TitleValue::class.java), emptySet(), "variants")

    /**
     * The capacity 33 is the exact length of the result: 21 characters for the prefix, 11 for
     * LocaleValue and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("LocaleValue").append(')')
    }

    override fun fromJson(reader: JsonReader): LocaleValue {
        var locale: String? = null
        var value: Either? = null
        var variants: Map<String, TitleValue>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for locale or value throws at once. If a key appears twice, the
                // later value overwrites the earlier one.
                0 -> locale = localeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale",
                        "locale", reader)
                1 -> value = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                        "value", reader)
                // Only variants may be null, so its result is stored without a check.
                2 -> variants = variantsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing keys are found only here, after the whole object has been read, so an absent
        // locale or value throws at this point.
        return LocaleValue(
                locale = locale ?: throw Util.missingProperty("locale", "locale", reader),
                value = value ?: throw Util.missingProperty("value__", "value", reader),
                variants = variants)
    }

    /**
     * A null argument throws instead of writing JSON null; the fields are written in the same
     * order as the options list.
     */
    override fun toJson(writer: JsonWriter, value_: LocaleValue?) {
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
