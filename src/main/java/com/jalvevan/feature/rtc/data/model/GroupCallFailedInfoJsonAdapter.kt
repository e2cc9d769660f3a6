/*
 * Converts GroupCallFailedInfo to and from JSON through Moshi's streaming reader and writer. A
 * prebuilt options table maps each key to an index that picks the delegate: a String adapter for
 * reason and a List<Long> adapter for userIds. Reading skips unknown keys and throws on a null or
 * absent field; writing emits both keys in a fixed order.
 */
package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNCHECKED_CAST", "NON_NULLABLE_PROPERTY_WITH_NULL_DEFAULT_MARKER")
class GroupCallFailedInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GroupCallFailedInfo>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is reason, 1 is userIds.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reason", "userIds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "reason")

  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(),
      "userIds")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GroupCallFailedInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): GroupCallFailedInfo {
    var reason: String? = null
    var userIds: List<Long>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options.
      when (reader.selectName(options)) {
        0 -> reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason", reader)
        1 -> userIds = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userIds", "userIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Missing keys are only detected after the object ends, so if both are absent the error names
    // reason, not userIds.
    return GroupCallFailedInfo(
        reason = reason ?: throw Util.missingProperty("reason", "reason", reader),
        userIds = userIds ?: throw Util.missingProperty("userIds", "userIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GroupCallFailedInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("reason")
    stringAdapter.toJson(writer, value_.reason)

    writer.name("userIds")
    listOfLongAdapter.toJson(writer, value_.userIds)

    writer.endObject()
  }
}
