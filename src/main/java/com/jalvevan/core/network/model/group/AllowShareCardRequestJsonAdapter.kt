/*
 * Writes AllowShareCardRequest as a JSON object and parses it back, with "groupId" as a required
 * long and "isAllowShareCard" as a required boolean. Parsing walks the keys, skips unknown ones
 * and collects values into nullable locals. It then requires both values before building the
 * request. Writing emits both keys in a fixed order through the long and boolean sub-adapters.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AllowShareCardRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AllowShareCardRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("groupId", "isAllowShareCard")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "groupId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isAllowShareCard")

  override fun toString(): String = "GeneratedJsonAdapter(AllowShareCardRequest)"

  override fun fromJson(reader: JsonReader): AllowShareCardRequest {
    var groupId: Long? = null
    var isAllowShareCard: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> groupId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
            "groupId", reader)
        1 -> isAllowShareCard = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAllowShareCard",
            "isAllowShareCard", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and skipValue together drop an unrecognised key and its whole value, nested
          // or not, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // groupId is checked before isAllowShareCard, so when both are missing, the property reported
    // is groupId.
    return AllowShareCardRequest(
        groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
        isAllowShareCard = isAllowShareCard ?: throw Util.missingProperty("isAllowShareCard",
            "isAllowShareCard", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AllowShareCardRequest?) {
    // Writing null throws, so a nullSafe() wrapper is needed to output null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupId")
    longAdapter.toJson(writer, value_.groupId)
    writer.name("isAllowShareCard")
    booleanAdapter.toJson(writer, value_.isAllowShareCard)
    writer.endObject()
  }
}
