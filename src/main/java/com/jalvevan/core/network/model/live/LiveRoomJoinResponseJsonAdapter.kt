/*
 * Converts LiveRoomJoinResponse to and from JSON objects with eight keys, and hands the nested
 * room object to the LiveRoomResponse adapter from the shared Moshi instance. fromJson reads the
 * keys in any order and keeps required values in nullable locals so missing ones can be reported.
 * It tracks the three defaulted keys (appId, token, tokenExpireAt) in a bitmask. If all three
 * arrived it calls the constructor directly; otherwise it goes through the defaults constructor
 * cached in constructorRef. toJson writes all eight keys in declaration order.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveRoomJoinResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LiveRoomJoinResponse>() {
  /**
   * The index order here fixes the branch numbers in fromJson; an unknown key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("room", "appId", "channelName",
      "token", "uid", "anchorRtcUid", "role", "tokenExpireAt")

  private val liveRoomResponseAdapter: JsonAdapter<LiveRoomResponse> =
      moshi.adapter(LiveRoomResponse::class.java, emptySet(), "room")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "appId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "channelName")

  /**
   * One non-null Int adapter serves both uid and anchorRtcUid.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "uid")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "tokenExpireAt")

  /**
   * Holds the defaults constructor after its first lookup; the volatile write makes the cached
   * value visible to later calls on other threads.
   */
  @Volatile
  private var constructorRef: Constructor<LiveRoomJoinResponse>? = null

  /**
   * 42 = 21 + 20 + 1, the exact length of the produced text.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("LiveRoomJoinResponse").append(')') }

  override fun fromJson(reader: JsonReader): LiveRoomJoinResponse {
    var room: LiveRoomResponse? = null
    var appId: String? = null
    var channelName: String? = null
    var token: String? = null
    // uid and anchorRtcUid are primitive ints in the model but nullable here, so an absent key
    // stays detectable instead of turning into 0.
    var uid: Int? = null
    var anchorRtcUid: Int? = null
    var role: String? = null
    var tokenExpireAt: Long? = null
    // Only bits 1, 3 and 7 are ever cleared, matching the parameter positions of appId, token and
    // tokenExpireAt; the bits of required parameters stay set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required key fails at once with unexpectedNull; an absent
        // required key fails after the loop with missingProperty.
        0 -> room = liveRoomResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("room",
            "room", reader)
        1 -> {
          // A JSON null still counts as present and clears the bit, so the null is passed on
          // rather than the default.
          appId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> channelName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("channelName", "channelName", reader)
        3 -> {
          token = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> uid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
        5 -> anchorRtcUid = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("anchorRtcUid", "anchorRtcUid", reader)
        6 -> role = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("role", "role", reader)
        7 -> {
          tokenExpireAt = nullableLongAdapter.fromJson(reader)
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
    // Clearing bits 1, 3 and 7 gives ~(2+8+128) = 0xffffff75; if tokenExpireAt alone is absent,
    // mask0 is 0xfffffff5 and the else branch substitutes its default.
    if (mask0 == 0xffffff75.toInt()) {
      // All parameters with defaults are present.
      return LiveRoomJoinResponse(
          room = room ?: throw Util.missingProperty("room", "room", reader),
          appId = appId,
          channelName = channelName ?: throw Util.missingProperty("channelName", "channelName",
              reader),
          token = token,
          uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
          anchorRtcUid = anchorRtcUid ?: throw Util.missingProperty("anchorRtcUid",
              "anchorRtcUid", reader),
          role = role ?: throw Util.missingProperty("role", "role", reader),
          tokenExpireAt = tokenExpireAt
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LiveRoomJoinResponse> =
          this.constructorRef ?: LiveRoomJoinResponse::class.java.getDeclaredConstructor(LiveRoomResponse::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, Long::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Required values are checked before the reflective call; mask0 tells the constructor which
      // parameters to replace with defaults, and the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          room ?: throw Util.missingProperty("room", "room", reader),
          appId,
          channelName ?: throw Util.missingProperty("channelName", "channelName", reader),
          token,
          uid ?: throw Util.missingProperty("uid", "uid", reader),
          anchorRtcUid ?: throw Util.missingProperty("anchorRtcUid", "anchorRtcUid", reader),
          role ?: throw Util.missingProperty("role", "role", reader),
          tokenExpireAt,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property, with the nested room written by its own adapter; a null value_ throws
   * instead of producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: LiveRoomJoinResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("room")
    liveRoomResponseAdapter.toJson(writer, value_.room)
    writer.name("appId")
    nullableStringAdapter.toJson(writer, value_.appId)
    writer.name("channelName")
    stringAdapter.toJson(writer, value_.channelName)
    writer.name("token")
    nullableStringAdapter.toJson(writer, value_.token)
    writer.name("uid")
    intAdapter.toJson(writer, value_.uid)
    writer.name("anchorRtcUid")
    intAdapter.toJson(writer, value_.anchorRtcUid)
    writer.name("role")
    stringAdapter.toJson(writer, value_.role)
    writer.name("tokenExpireAt")
    nullableLongAdapter.toJson(writer, value_.tokenExpireAt)
    writer.endObject()
  }
}
