/*
 * Converts between JSON objects and FriendRequestResponse for Moshi. fromJson reads names in any
 * order and matches each one by index against the options table. It decodes each value with one of
 * three delegate adapters and records in mask0 which of the eight properties appeared. When all
 * eight appeared it calls the constructor directly. Otherwise it passes mask0 to the Kotlin
 * default-argument constructor, found by reflection and cached in constructorRef, so that absent
 * properties take their declared defaults.
 */
package com.jalvevan.core.network.model.friend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FriendRequestResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FriendRequestResponse>() {
  /**
   * The order of these names fixes the indexes that selectName returns, and the when branches in
   * fromJson match on those indexes. Reordering one without the other puts values into the wrong
   * property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "sendId", "sendNickName",
      "sendHeadImage", "recvId", "message", "status", "createTime")

  /**
   * Shared by id, sendId, recvId and createTime.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "sendNickName")

  /**
   * Non-null adapter, so a JSON null for status makes fromJson throw Util.unexpectedNull instead
   * of storing a value.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<FriendRequestResponse>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("FriendRequestResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): FriendRequestResponse {
    // Starts with every bit set, and reading property n clears bit n. A bit still set after the
    // loop marks a property that was absent from the JSON.
    var mask0 = -1
    var id: Long? = null
    var sendId: Long? = null
    var sendNickName: String? = null
    var sendHeadImage: String? = null
    var recvId: Long? = null
    var message: String? = null
    var status: Int = 0
    var createTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          sendId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          sendNickName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          sendHeadImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          recvId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          createTime = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 means bits 0 to 7 were all cleared, so every property was present. Example: JSON
    // holding only id and status leaves mask0 at 0xffffffbe, which fails this test and takes the
    // reflective path.
    if (mask0 == 0xffffff00.toInt()) {
      return FriendRequestResponse(
        id = id,
        sendId = sendId,
        sendNickName = sendNickName,
        sendHeadImage = sendHeadImage,
        recvId = recvId,
        message = message,
        status = status,
        createTime = createTime,
      )
    }
    // The synthetic constructor takes the eight values, the mask and a marker, and a set mask bit
    // makes it use that parameter's default instead of the passed value. The first lookup stores
    // the constructor in the volatile field, so later decodes skip getDeclaredConstructor.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        FriendRequestResponse::class.java.getDeclaredConstructor(Long::class.javaObjectType,
        Long::class.javaObjectType, String::class.java, String::class.java,
        Long::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
        Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    return localConstructor.newInstance(
      id,
      sendId,
      sendNickName,
      sendHeadImage,
      recvId,
      message,
      status,
      createTime,
      mask0,
      null
    )
  }

  /**
   * A null value throws rather than being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: FriendRequestResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value.id)
    writer.name("sendId")
    nullableLongAdapter.toJson(writer, value.sendId)
    writer.name("sendNickName")
    nullableStringAdapter.toJson(writer, value.sendNickName)
    writer.name("sendHeadImage")
    nullableStringAdapter.toJson(writer, value.sendHeadImage)
    writer.name("recvId")
    nullableLongAdapter.toJson(writer, value.recvId)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("createTime")
    nullableLongAdapter.toJson(writer, value.createTime)
    writer.endObject()
  }
}
