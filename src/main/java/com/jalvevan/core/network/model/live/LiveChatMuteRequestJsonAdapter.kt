/*
 * Converts LiveChatMuteRequest to and from a JSON object with Moshi, and all three fields are
 * required. fromJson reads keys in any order and skips unknown ones. It uses one Long adapter for
 * both ids and a String adapter for action, and builds the object only once the JSON object
 * closes. toJson writes the fields back in declaration order.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
class LiveChatMuteRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LiveChatMuteRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("roomId", "mutedUserId",
      "action")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "roomId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  override fun toString(): String = "GeneratedJsonAdapter(LiveChatMuteRequest)"

  override fun fromJson(reader: JsonReader): LiveChatMuteRequest {
    var roomId: Long? = null
    var mutedUserId: Long? = null
    var action: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not listed; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here, unlike a missing key, which is caught after the
          // loop.
          roomId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId", "roomId",
              reader)
        }
        1 -> {
          mutedUserId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mutedUserId",
              "mutedUserId", reader)
        }
        2 -> {
          action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
              reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Missing keys are reported in the order roomId, mutedUserId, action; e.g.
    // {"roomId":1,"action":"mute"} fails on mutedUserId.
    return LiveChatMuteRequest(
        roomId = roomId ?: throw Util.missingProperty("roomId", "roomId", reader),
        mutedUserId = mutedUserId ?: throw Util.missingProperty("mutedUserId", "mutedUserId",
            reader),
        action = action ?: throw Util.missingProperty("action", "action", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LiveChatMuteRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("roomId")
    longAdapter.toJson(writer, value_.roomId)
    writer.name("mutedUserId")
    longAdapter.toJson(writer, value_.mutedUserId)
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}
