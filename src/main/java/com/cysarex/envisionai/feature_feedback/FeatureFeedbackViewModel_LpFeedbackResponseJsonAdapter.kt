/*
 * Converts LpFeedbackResponse to and from a JSON object holding one string field, message. Reading
 * matches names against a prebuilt options table, skips unknown fields, and fails when message is
 * null or absent. Writing emits that single field and rejects a null value.
 */
package com.cysarex.envisionai.feature_feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FeatureFeedbackViewModel_LpFeedbackResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FeatureFeedbackViewModel.LpFeedbackResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  override fun fromJson(reader: JsonReader): FeatureFeedbackViewModel.LpFeedbackResponse {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "message" and -1 for any other name. A repeated "message" key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"other":1} reaches here with message still null and throws a missing-property
    // error.
    return FeatureFeedbackViewModel.LpFeedbackResponse(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FeatureFeedbackViewModel.LpFeedbackResponse?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  /**
   * 65 is only the builder's starting capacity; the text is the same for every instance.
   */
  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(")
      append("FeatureFeedbackViewModel.LpFeedbackResponse")
      append(')')
    }
}
