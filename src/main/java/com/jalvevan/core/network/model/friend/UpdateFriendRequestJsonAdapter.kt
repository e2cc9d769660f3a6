/*
 * Maps UpdateFriendRequest to and from a JSON object through Moshi, reading "friendId" as a
 * required long and "remarkNickName" as a nullable string. The constructor gets each sub-adapter
 * once, and every call reuses it. Parsing accepts any key order and unknown keys. When a key
 * repeats, its later value overwrites the earlier one.
 */
package com.jalvevan.core.network.model.friend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateFriendRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UpdateFriendRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("friendId", "remarkNickName")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "friendId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "remarkNickName")

  override fun toString(): String = "GeneratedJsonAdapter(UpdateFriendRequest)"

  override fun fromJson(reader: JsonReader): UpdateFriendRequest {
    var friendId: Long? = null
    var remarkNickName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> friendId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("friendId",
            "friendId", reader)
        // A JSON null and a missing remarkNickName both leave the field null.
        1 -> remarkNickName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching here without a friendId key, as with {"remarkNickName":"x"}, throws via
    // Util.missingProperty.
    return UpdateFriendRequest(
        friendId = friendId ?: throw Util.missingProperty("friendId", "friendId", reader),
        remarkNickName = remarkNickName
    )
  }

  override fun toJson(writer: JsonWriter, value_: UpdateFriendRequest?) {
    // Null input is rejected, so callers who want null output must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("friendId")
    longAdapter.toJson(writer, value_.friendId)
    writer.name("remarkNickName")
    nullableStringAdapter.toJson(writer, value_.remarkNickName)
    writer.endObject()
  }
}
