/*
 * Turns a product JSON document into a RalraRixPojo by walking a Moshi JsonReader token by token.
 * fromJson dispatches each top-level key by its index in topLevelOptions, hands localized texts to
 * readLocaleValue and the information tree to readInformationList, and parses identifiers inline.
 * readInformationList recurses for children. Inside locale values and identifiers the readers go
 * by key position rather than key name, so the JSON must keep that order.
 */
package com.cysarex.envisionai.zapvision.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * Parses the product JSON by hand with Moshi. State lives in locals of fromJson, so each lateinit
 * value must be set by its key before RalraRixPojo is built, or reading it throws.
 */
class ZapvisionPojoMoshiAdapter {

    // Parsed top level properties
    private lateinit var uuid: String
    private var minVersion: Int = 0

    private lateinit var title: LocaleValue
    private lateinit var description: LocaleValue
    private lateinit var informationList: List<Information>
    /**
     * fromJson collects identifiers in a fresh local list for each document instead of this one.
     */
    private val identifiers = mutableListOf<Identifier>()

    /**
     * selectName returns the matched key's index in this list, so the when branches in fromJson
     * rely on this exact order: uuid is 0 and identifiers is 5.
     */
    private val topLevelOptions = JsonReader.Options.of(
        "uuid",
        "minVersion",
        "title",
        "description",
        "information",
        "identifiers"
    )

    /**
     * Same index coupling as topLevelOptions, here for the keys of one information entry: title is
     * 0 and url is 4.
     */
    private val informationOptions = JsonReader.Options.of(
        "title",
        "value",
        "children",
        "standardValue",
        "url"
    )

    /**
     * Reads elements until the caller's array ends. The caller must already have consumed the
     * opening bracket and must close it afterwards. Each element must be an object and becomes one
     * Information, and an empty array gives an empty list.
     */
    private fun readInformationList(reader: JsonReader): List<Information> {
        val ret = mutableListOf<Information>()

        var value: LocaleValue?
        var standardValue: String?
        var ref: String?

        while (reader.hasNext()) {
            reader.beginObject()

            value = null
            // An entry without a title key throws UninitializedPropertyAccessException when its
            // Information is built. The optional fields were reset just above, so they fall back
            // to null per entry instead of carrying over from the previous one.
            lateinit var title: LocaleValue
            var children: List<Information>? = null
            standardValue = null
            ref = null

            while (reader.hasNext()) {
                when (reader.selectName(informationOptions)) {
                    0 -> {
                        title = readLocaleValue(reader)
                    }
                    1 -> {
                        value = readLocaleValue(reader)
                    }
                    2 -> {
                        // Children
                        reader.beginArray()
                        // Nested children are read by recursing into this method. A missing
                        // children key leaves null, while an empty array yields an empty list.
                        children = readInformationList(reader)
                        reader.endArray()
                    }
                    3 -> {
                        // Standard value
                        standardValue = reader.nextString()
                    }
                    4 -> {
                        // URL
                        ref = reader.nextString()
                    }
                    else -> {
                        // selectName returns -1 without consuming an unknown name, so both the
                        // name and its value must be skipped to keep the reader in step.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }

            reader.endObject()

            ret.add(
                Information(
                    title,
                    value,
                    children,
                    standardValue,
                    ref
                )
            )
        }

        return ret
    }

    /**
     * Reads one localized value by position, ignoring key names: first a fallback string, then the
     * default, then optionally a translations object. For example, a second value of {"v": "5",
     * "u": "cm"} gives Right(TitleValue("5", "cm")), while a plain string gives Left of that
     * string.
     */
    private fun readLocaleValue(reader: JsonReader): LocaleValue {
        reader.beginObject()

        reader.skipName()
        val fallback = reader.nextString()

        val defaultValue: Either
        reader.skipName()

        if (reader.peek() == JsonReader.Token.STRING) {
            defaultValue = Either.Left(reader.nextString())
        } else {
            // Name value key-pair
            reader.beginObject()
            reader.skipName()
            val innerValue = reader.nextString()

            // The unit is the optional second key of the inner object; with only one key it is
            // null.
            val unit = if (reader.hasNext()) {
                reader.skipName()
                reader.nextString()
            } else null

            reader.endObject()

            defaultValue = Either.Right(
                TitleValue(
                    innerValue,
                    unit
                )
            )
        }

        // Translations come from an optional third key. Its object maps each language key to a
        // TitleValue read like the structured default, so {"de": {"v": "Titel"}} maps de to
        // TitleValue("Titel", null).
        var translation: MutableMap<String, TitleValue>?
        if (reader.peek() == JsonReader.Token.NAME) {
            reader.skipName()
            if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
                translation = mutableMapOf()
                reader.beginObject()
                while (reader.hasNext()) {
                    val langName = reader.nextName()

                    reader.beginObject()
                    reader.skipName()
                    val innerValue = reader.nextString()

                    val unit = if (reader.hasNext()) {
                        reader.skipName()
                        reader.nextString()
                    } else null
                    reader.endObject()

                    translation[langName] = TitleValue(
                        innerValue,
                        unit
                    )
                }
                reader.endObject()
            } else {
                translation = null
            }
        } else {
            translation = null
        }

        reader.endObject()

        return LocaleValue(
            fallback,
            defaultValue,
            translation
        )
    }

    @FromJson
    fun fromJson(reader: JsonReader): RalraRixPojo {
        lateinit var uuid: String
        // minVersion stays 0 and identifiers stays empty when their keys are absent, unlike the
        // lateinit values.
        var minVersion = 0
        lateinit var title: LocaleValue
        lateinit var description: LocaleValue
        lateinit var informationList: List<Information>
        val identifiers = mutableListOf<Identifier>()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(topLevelOptions)) {
                // All known top level properties
                0 -> uuid = reader.nextString()
                1 -> minVersion = reader.nextInt()
                2 -> title = readLocaleValue(reader)
                3 -> description = readLocaleValue(reader)
                4 -> {
                    // Information array
                    reader.beginArray()
                    informationList = readInformationList(reader)
                    reader.endArray()
                }
                // Each identifier object is read by position: two strings for group and value,
                // then an optional third key. That key's object may in turn hold an object of two
                // strings, input then crop region.
                5 -> {
                    // Identifiers
                    reader.beginArray()
                    while (reader.hasNext()) {
                        reader.beginObject()

                        reader.skipName()
                        val group = reader.nextString()
                        reader.skipName()
                        val value = reader.nextString()

                        val additional = if (reader.peek() == JsonReader.Token.NAME) {
                            reader.skipName()
                            reader.beginObject()

                            val idDerivation = if (reader.peek() == JsonReader.Token.NAME) {
                                reader.skipName()
                                reader.beginObject()
                                reader.skipName()
                                val input = reader.nextString()
                                reader.skipName()
                                val cropRegion = reader.nextString()
                                val data = IdDerivation(input, cropRegion)
                                reader.endObject()
                                data
                            } else null

                            // An empty additional object produces null rather than an Additional
                            // with nothing in it.
                            val data = if (idDerivation != null) {
                                Additional(idDerivation)
                            } else null

                            reader.endObject()
                            data
                        } else null

                        identifiers.add(
                            Identifier(
                                group,
                                value,
                                additional
                            )
                        )
                        reader.endObject()
                    }
                    reader.endArray()
                }
                else -> {
                    // Unknown property: skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RalraRixPojo(
            uuid,
            minVersion,
            title,
            description,
            informationList,
            identifiers
        )
    }

    // Writing is not supported; does nothing.
    @ToJson
    fun toJson(jsonWriter: JsonWriter, locale: RalraRixPojo) {}
}
