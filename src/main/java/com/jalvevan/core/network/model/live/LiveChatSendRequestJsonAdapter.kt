/*
 * Converts LiveChatSendRequest to and from a JSON object with Moshi. roomId and content are
 * required, while type has a default. fromJson records in mask0 whether type appeared; if it did
 * not, the object is built through the Kotlin defaults constructor, which is found by reflection
 * and cached in constructorRef. Unknown keys are skipped, and toJson always writes all three
 * fields, type included.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class LiveChatSendRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LiveChatSendRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("roomId", "content", "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "roomId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<LiveChatSendRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(LiveChatSendRequest)"

  override fun fromJson(reader: JsonReader): LiveChatSendRequest {
    var roomId: Long? = null
    var content: String? = null
    // Starts at 0 so it can be passed as a primitive int; when type is absent, its mask bit tells
    // the constructor to use 300 instead.
    var type: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          roomId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId", "roomId",
              reader)
        }
        1 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
              reader)
        }
        2 -> {
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          // Only type has a mask bit, bit 2 for the third parameter; required fields are checked
          // for null instead.
          mask0 = mask0 and (4.inv())
        }
        else -> {
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffb.toInt()) {
      // Every defaulted field was present, so the primary constructor can be used.
      return LiveChatSendRequest(
          roomId = roomId ?: throw Util.missingProperty("roomId", "roomId", reader),
          content = content ?: throw Util.missingProperty("content", "content", reader),
          type = type!!
      )
    }
    // Example: {"roomId":5,"content":"hi"} leaves mask0 at -1, so this constructor gets type 0
    // with bit 2 set and stores 300.
    val localConstructor = constructorRef ?: LiveChatSendRequest::class.java.getDeclaredConstructor(
        Long::class.javaPrimitiveType,
        String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // Required fields are checked again here because this path also runs when they are absent.
    return localConstructor.newInstance(
        roomId ?: throw Util.missingProperty("roomId", "roomId", reader),
        content ?: throw Util.missingProperty("content", "content", reader), type, mask0, null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LiveChatSendRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("roomId")
    longAdapter.toJson(writer, value_.roomId)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
