/*
 * Converts SendFriendRequest to and from a JSON object with Moshi, with "friendId" as a required
 * long and "remark" as an optional string. fromJson reads keys in any order into local variables
 * and builds the object only after the closing brace. toJson always writes both keys, friendId and
 * then remark, and hands each value to its sub-adapter.
 */
package com.jalvevan.core.network.model.friend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SendFriendRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SendFriendRequest>() {
  /**
   * selectName returns 0 for "friendId" and 1 for "remark", and these are the indexes the when in
   * fromJson branches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("friendId", "remark")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "friendId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "remark")

  override fun toString(): String = "GeneratedJsonAdapter(SendFriendRequest)"

  override fun fromJson(reader: JsonReader): SendFriendRequest {
    var friendId: Long? = null
    var remark: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for friendId throws here instead of counting as absent.
        0 -> friendId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("friendId",
            "friendId", reader)
        1 -> remark = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SendFriendRequest(
        friendId = friendId ?: throw Util.missingProperty("friendId", "friendId", reader),
        remark = remark
    )
  }

  override fun toJson(writer: JsonWriter, value_: SendFriendRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("friendId")
    longAdapter.toJson(writer, value_.friendId)
    writer.name("remark")
    nullableStringAdapter.toJson(writer, value_.remark)
    writer.endObject()
  }
}
