/*
 * Converts Product to and from a JSON object with the keys code, title, classifications and
 * distance. fromJson reads the keys in any order and rejects explicit nulls. It then picks a
 * constructor: the plain one when distance was present, or a reflective call that lets Product
 * supply its default when distance was absent. toJson always writes all four keys.
 */
package com.cysarex.envisionai.zapvision.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductJsonAdapter(moshi: Moshi) : JsonAdapter<Product>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "title",
            "classifications", "distance")

    private val codeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "code")

    private val titleAdapter: JsonAdapter<Title> = moshi.adapter(Title::class.java, emptySet(),
            "title")

    private val classificationsAdapter: JsonAdapter<List<Any>> =
            moshi.adapter<List<Any>>(Types.newParameterizedType(List::class.java, Any::class.java),
                    emptySet(), "classifications")

    private val distanceAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "distance")

    /**
     * Caches the default-arguments constructor after its first lookup. If two threads race, both
     * look it up and each stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Product>? = null

    /**
     * 29 is the exact length of the result: 21 characters for the prefix, 7 for Product and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Product").append(')')
    }

    override fun fromJson(reader: JsonReader): Product {
        var code: Int? = null
        var title: Title? = null
        var classifications: List<Any>? = null
        // Starts at 0f so the value is never null when passed to the reflective constructor; the
        // mask decides whether that value is used.
        var distance: Float? = 0f
        // Each set bit marks a constructor parameter that is still to be defaulted; -1 starts with
        // every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                        reader)
                1 -> title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                2 -> classifications = classificationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classifications", "classifications", reader)
                3 -> {
                    // Distance may be left out of the JSON, but an explicit null is still
                    // rejected.
                    distance = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "distance", "distance", reader)
                    // Distance is the fourth parameter, so clearing bit 3 turns -1 into 0xfffffff7
                    // and records that distance was supplied.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equality means every field that has a default was supplied, so the ordinary constructor
        // is called. For example, JSON with a distance of 2.5 reaches this branch with mask
        // 0xfffffff7.
        return if (mask0 == 0xfffffff7.toInt()) {
            Product(
                    code = code ?: throw Util.missingProperty("code", "code", reader),
                    title = title ?: throw Util.missingProperty("title", "title", reader),
                    classifications = classifications ?: throw Util.missingProperty("classifications", "classifications", reader),
                    distance = distance!!)
        } else {
            // Without distance the mask stays -1, so this calls the Kotlin default-arguments
            // constructor. Its extra Int mask and marker parameters tell it to use Product's
            // default distance of 0.
            val localConstructor: Constructor<Product> = this.constructorRef ?:
            Product::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Title::class.java, List::class.java, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                    code ?: throw Util.missingProperty("code", "code", reader),
                    title ?: throw Util.missingProperty("title", "title", reader),
                    classifications ?: throw Util.missingProperty("classifications", "classifications", reader),
                    distance,
                    mask0,
                    null)
        }
    }

    /**
     * Throws on null input; otherwise writes every field, including a distance that took its
     * default when read.
     */
    override fun toJson(writer: JsonWriter, value_: Product?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value_.code)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("classifications")
        classificationsAdapter.toJson(writer, value_.classifications)
        writer.name("distance")
        distanceAdapter.toJson(writer, value_.distance)
        writer.endObject()
    }
}
