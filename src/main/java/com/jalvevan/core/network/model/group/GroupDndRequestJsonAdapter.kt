/*
 * Converts GroupDndRequest to and from a JSON object with the keys groupId and isDnd. fromJson
 * reads the keys in any order into nullable locals and skips unknown keys. It builds the request
 * only after endObject has closed the object. toJson always writes both keys in that fixed order.
 * The options and the two primitive adapters are built once per Moshi instance and are used for
 * both directions.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GroupDndRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GroupDndRequest>() {
  /**
   * The key order here fixes what selectName returns: groupId is 0, isDnd is 1, and any other key
   * is -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("groupId", "isDnd")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "groupId")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isDnd")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GroupDndRequest").append(')') }

  override fun fromJson(reader: JsonReader): GroupDndRequest {
    var groupId: Long? = null
    var isDnd: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, while a repeated key just
        // overwrites the earlier value.
        0 -> groupId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
            "groupId", reader)
        1 -> isDnd = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDnd", "isDnd",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, and that fails here with missingProperty
    // naming the key.
    return GroupDndRequest(
        groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
        isDnd = isDnd ?: throw Util.missingProperty("isDnd", "isDnd", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GroupDndRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupId")
    longAdapter.toJson(writer, value_.groupId)
    writer.name("isDnd")
    booleanAdapter.toJson(writer, value_.isDnd)
    writer.endObject()
  }
}
