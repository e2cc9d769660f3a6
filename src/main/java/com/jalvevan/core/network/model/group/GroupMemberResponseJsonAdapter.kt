/*
 * Turns a JSON member object into GroupMemberResponse and back. fromJson reads keys in any order
 * into locals and requires userId. It accepts null for the five strings and records in mask0 which
 * of the four defaulted flags were present. If all four appeared, it calls the constructor
 * directly. Otherwise it calls Kotlin's synthetic defaults constructor by reflection, passing
 * mask0 so that absent flags take their declared defaults. toJson writes the ten keys in
 * declaration order.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class GroupMemberResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GroupMemberResponse>() {
  /**
   * Indexes 0 to 9 follow the constructor parameter order, which is also the bit numbering mask0
   * uses for the flags at 6 to 9.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "nickName",
      "showNickName", "headImage", "headImageThumb", "remarkNickName", "isManager", "isMuted",
      "online", "quit")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "userId")

  /**
   * One nullable adapter serves all five string fields, so any of them may be a JSON null without
   * error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nickName")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isManager")

  /**
   * Volatile, so a constructor looked up on one thread is visible to others. Two first calls may
   * each look it up, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<GroupMemberResponse>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GroupMemberResponse").append(')') }

  override fun fromJson(reader: JsonReader): GroupMemberResponse {
    var userId: Long? = null
    var nickName: String? = null
    var showNickName: String? = null
    var headImage: String? = null
    var headImageThumb: String? = null
    var remarkNickName: String? = null
    // On the reflective path the constructor ignores these starting values for every flag whose
    // mask bit is still set.
    var isManager: Boolean? = false
    var isMuted: Boolean? = false
    var online: Boolean? = false
    var quit: Boolean? = false
    // All bits start set, meaning every defaulted parameter is still absent, and bit n stands for
    // constructor parameter n.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
            reader)
        1 -> nickName = nullableStringAdapter.fromJson(reader)
        2 -> showNickName = nullableStringAdapter.fromJson(reader)
        3 -> headImage = nullableStringAdapter.fromJson(reader)
        4 -> headImageThumb = nullableStringAdapter.fromJson(reader)
        5 -> remarkNickName = nullableStringAdapter.fromJson(reader)
        6 -> {
          isManager = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isManager",
              "isManager", reader)
          // Clears bit 6 (0x40) to mark isManager as supplied, and the next three cases clear bits
          // 7, 8 and 9 the same way.
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          isMuted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMuted",
              "isMuted", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          online = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("online", "online",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          quit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quit", "quit",
              reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc3f is -1 with bits 6 to 9 cleared, so it matches only when all four flags were read.
    // For example, JSON with only userId and isManager leaves mask0 at 0xffffffbf, so the
    // reflective branch runs and isMuted, online and quit get their defaults.
    return if (mask0 == 0xfffffc3f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      GroupMemberResponse(
          userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
          nickName = nickName,
          showNickName = showNickName,
          headImage = headImage,
          headImageThumb = headImageThumb,
          remarkNickName = remarkNickName,
          isManager = isManager!!,
          isMuted = isMuted!!,
          online = online!!,
          quit = quit!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GroupMemberResponse> = this.constructorRef ?:
          GroupMemberResponse::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask0 and null fill the synthetic constructor's Int mask and marker
      // parameters. A missing userId is evaluated first, so it throws before any instance exists.
      localConstructor.newInstance(
          userId ?: throw Util.missingProperty("userId", "userId", reader),
          nickName,
          showNickName,
          headImage,
          headImageThumb,
          remarkNickName,
          isManager,
          isMuted,
          online,
          quit,
          mask0,
          null
      )
    }
  }

  /**
   * Flags are always written, even when they still hold their default false.
   */
  override fun toJson(writer: JsonWriter, value_: GroupMemberResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    longAdapter.toJson(writer, value_.userId)
    writer.name("nickName")
    nullableStringAdapter.toJson(writer, value_.nickName)
    writer.name("showNickName")
    nullableStringAdapter.toJson(writer, value_.showNickName)
    writer.name("headImage")
    nullableStringAdapter.toJson(writer, value_.headImage)
    writer.name("headImageThumb")
    nullableStringAdapter.toJson(writer, value_.headImageThumb)
    writer.name("remarkNickName")
    nullableStringAdapter.toJson(writer, value_.remarkNickName)
    writer.name("isManager")
    booleanAdapter.toJson(writer, value_.isManager)
    writer.name("isMuted")
    booleanAdapter.toJson(writer, value_.isMuted)
    writer.name("online")
    booleanAdapter.toJson(writer, value_.online)
    writer.name("quit")
    booleanAdapter.toJson(writer, value_.quit)
    writer.endObject()
  }
}
