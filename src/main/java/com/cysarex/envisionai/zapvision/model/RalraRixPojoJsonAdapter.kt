/*
 * Converts RalraRixPojo to and from a JSON object with Moshi. Each property goes through a
 * sub-adapter obtained from the Moshi instance at construction. fromJson collects properties by
 * name into locals and tracks in a bit mask whether the defaulted distance appeared. It then
 * builds the object either through the plain constructor or through the Kotlin defaults
 * constructor, which is looked up by reflection once and cached. toJson writes all seven
 * properties in declaration order.
 */
package com.cysarex.envisionai.zapvision.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RalraRixPojoJsonAdapter(moshi: Moshi) : JsonAdapter<RalraRixPojo>() {
    /**
     * The position of each name is the index selectName returns, so this order must stay aligned
     * with the when branches 0 to 6 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("uuid", "minVersion", "title", "description", "information",
            "identifiers", "distance")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "uuid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "minVersion")

    /**
     * Shared by title and description, since both are LocaleValue.
     */
    private val localeValueAdapter: JsonAdapter<LocaleValue> = moshi.adapter<LocaleValue>(LocaleValue::class.java,
        emptySet(), "title")

    /**
     * Requested as a parameterized MutableList type so Moshi resolves a list adapter for
     * Information elements; identifiers below uses the same pattern.
     */
    private val listOfInformationAdapter: JsonAdapter<List<Information>> = moshi.adapter<List<Information>>(Types.newParameterizedType(MutableList::class.java,
        Information::class.java), emptySet(), "information")

    private val listOfIdentifierAdapter: JsonAdapter<List<Identifier>> = moshi.adapter<List<Identifier>>(Types.newParameterizedType(MutableList::class.java,
        Identifier::class.java), emptySet(), "identifiers")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java,
        emptySet(), "distance")

    @Volatile
    private var constructorRef: Constructor<RalraRixPojo>? = null

    override fun fromJson(reader: JsonReader): RalraRixPojo {
        // Placeholder only: when distance is absent, the mask tells the defaults constructor to
        // ignore this value and use the declared default.
        var distance: Float = 0F
        reader.beginObject()
        // All bits set means every defaulted parameter still takes its default; only bit 6 (0x40),
        // matching the seventh parameter distance, is ever cleared here.
        var mask0 = -1
        var minVersion: Int? = null
        var uuid: String? = null
        var title: LocaleValue? = null
        var description: LocaleValue? = null
        var information: List<Information>? = null
        var identifiers: List<Identifier>? = null
        while (reader.hasNext()) {
            // An explicit JSON null for any known name throws at once, and a name seen twice keeps
            // its last value.
            when (reader.selectName(options)) {
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
                    "uuid", reader)
                1 -> minVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minVersion",
                    "minVersion", reader)
                2 -> title = localeValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                3 -> description = localeValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                    "description", reader)
                4 -> information = listOfInformationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("information",
                    "information", reader)
                5 -> identifiers = listOfIdentifierAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("identifiers", "identifiers", reader)
                6 -> {
                    distance = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance", "distance",
                        reader)
                    // "distance" was present, so its default is not used.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required names are checked only after the object is fully read; any that never appeared
        // throws missingProperty.
        reader.endObject()
        // Example: with distance present, -1 and 0xffffffbf gives 0xffffffbf, so every parameter
        // is known and the plain constructor runs; without it, mask0 stays -1 and the else branch
        // lets the defaults constructor supply 0F.
        return if (mask0 == 0xffffffbf.toInt()) {
            @Suppress("UNCHECKED_CAST")
            RalraRixPojo(
                uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
                minVersion = minVersion ?: throw Util.missingProperty("minVersion", "minVersion", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description ?: throw Util.missingProperty("description", "description", reader),
                information = information ?: throw Util.missingProperty("information", "information",
                    reader),
                identifiers = identifiers ?: throw Util.missingProperty("identifiers", "identifiers",
                    reader),
                distance = distance
            )
        } else {
            // The signature mirrors the Kotlin defaults constructor: the seven declared
            // parameters, an Int mask and the DefaultConstructorMarker, which is passed as null
            // below.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RalraRixPojo> = this.constructorRef ?:
            RalraRixPojo::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                LocaleValue::class.java, LocaleValue::class.java, List::class.java, List::class.java,
                Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // distance is passed even when defaulted; the set bit 6 in mask0 makes the constructor
            // replace it with 0F.
            localConstructor.newInstance(
                uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
                minVersion ?: throw Util.missingProperty("minVersion", "minVersion", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                description ?: throw Util.missingProperty("description", "description", reader),
                information ?: throw Util.missingProperty("information", "information", reader),
                identifiers ?: throw Util.missingProperty("identifiers", "identifiers", reader),
                    distance, mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RalraRixPojo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including distance at its default, so the output always
        // carries all seven names.
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("minVersion")
        intAdapter.toJson(writer, value_.minVersion)
        writer.name("title")
        localeValueAdapter.toJson(writer, value_.title)
        writer.name("description")
        localeValueAdapter.toJson(writer, value_.description)
        writer.name("information")
        listOfInformationAdapter.toJson(writer, value_.information)
        writer.name("identifiers")
        listOfIdentifierAdapter.toJson(writer, value_.identifiers)
        writer.name("distance")
        floatAdapter.toJson(writer, value_.distance)
        writer.endObject()
    }

    /**
     * Capacity 36 is the exact length of "GeneratedJsonAdapter(RalraRixPojo)".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RalraRixPojo").append(')') }
}
