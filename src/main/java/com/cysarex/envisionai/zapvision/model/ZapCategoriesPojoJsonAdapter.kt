/*
 * Parses and writes ZapCategoriesPojo as a JSON object with one required member, byCode. Its
 * nested object becomes a map from code to Product through a Moshi map adapter.
 */
package com.cysarex.envisionai.zapvision.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ZapCategoriesPojoJsonAdapter(moshi: Moshi) : JsonAdapter<ZapCategoriesPojo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("byCode")
    /**
     * A parameterized MutableMap type with String keys and Product values lets Moshi supply a map
     * adapter that reads each nested member name as a key and reads its value as a Product.
     */
    private val byCodeAdapter: JsonAdapter<Map<String, Product>> =
        moshi.adapter<Map<String, Product>>(Types.newParameterizedType(MutableMap::class.java,
            String::class.java, Product::class.java), emptySet(), "byCode")

    override fun fromJson(reader: JsonReader): ZapCategoriesPojo {
        reader.beginObject()
        var byCode: Map<String, Product>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // byCode given as null throws immediately; if it never appears, missingProperty
                // throws after endObject.
                0 -> byCode = byCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("byCode",
                    "byCode", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ZapCategoriesPojo(
            byCode = byCode ?: throw Util.missingProperty("byCode", "byCode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ZapCategoriesPojo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("byCode")
        byCodeAdapter.toJson(writer, value_.byCode)
        writer.endObject()
    }

    /**
     * 17 characters for ZapCategoriesPojo plus 22 for the prefix and parenthesis make 39.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ZapCategoriesPojo").append(')') }
}
