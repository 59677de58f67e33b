/*
 * Converts Information, a tree of titled entries that may be nested, to and from a JSON object.
 * title uses a LocaleValue adapter and must be present and non-null, while value, children,
 * standardValue and url are optional. children is read through a List adapter whose element type
 * is Information itself. Moshi therefore handles each child with the Information adapter again,
 * recursing once for each level of nesting.
 */
package com.cysarex.envisionai.zapvision.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InformationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Information>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "value", "children", "standardValue", "url")

    /**
     * title and value both hold LocaleValue, but they use separate adapters: one is typed non-null
     * and the other nullable.
     */
    private val titleAdapter: JsonAdapter<LocaleValue> =
        moshi.adapter<LocaleValue>(
            LocaleValue::class.java,
            emptySet<Annotation>(),
            "title"
        )

    private val valueAdapter: JsonAdapter<LocaleValue?> =
        moshi.adapter<LocaleValue?>(
            LocaleValue::class.java,
            emptySet<Annotation>(),
            "value"
        )

    /**
     * Builds the List<Information> type at runtime, because a generic class literal alone cannot
     * carry the element type.
     */
    private val childrenAdapter: JsonAdapter<List<Information>?> =
        moshi.adapter<List<Information>?>(
            Types.newParameterizedType(List::class.java, Information::class.java),
            emptySet<Annotation>(),
            "children"
        )

    /**
     * Shared by standardValue and url, which are both nullable strings.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet<Annotation>(),
            "standardValue"
        )

    override fun toJson(writer: JsonWriter, value_: Information?) {
        writeValue(writer, value_)
    }

    @Suppress("unused")
    fun writeValue(writer: JsonWriter, value_: Information?) {
        if (value_  == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        // All five names are written even when their values are null.
        writer.name("children")
        childrenAdapter.toJson(writer, value_.children)
        writer.name("standardValue")
        stringAdapter.toJson(writer, value_.standardValue)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Information {
        var title: LocaleValue? = null
        var value: LocaleValue? = null
        var children: List<Information>? = null
        var standardValue: String? = null
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only title rejects an explicit JSON null; the other four branches accept
                // whatever their adapters return, including null.
                0 -> title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> value = valueAdapter.fromJson(reader)
                2 -> children = childrenAdapter.fromJson(reader)
                3 -> standardValue = stringAdapter.fromJson(reader)
                4 -> url = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"title":{...},"url":"u","x":1} skips x and yields an entry with only title
        // and url set, while omitting title throws missingProperty instead.
        return Information(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            value = value,
            children = children,
            standardValue = standardValue,
            url = url
        )
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Information").append(')')
    }
}
