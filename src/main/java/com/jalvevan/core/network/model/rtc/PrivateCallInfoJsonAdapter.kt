/*
 * Converts PrivateCallInfo to and from JSON with Moshi. fromJson reads each recognized key with
 * the boolean, nested GroupCallUserInfo or string adapter and clears that property's bit in mask0.
 * Because every property has a default, the plain constructor is used only when all four keys
 * appeared. Otherwise a cached default-argument constructor fills in the rest. toJson writes all
 * four properties, passing nulls to the nullable adapters.
 */
package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PrivateCallInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PrivateCallInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isChating", "host", "acceptor",
      "mode")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isChating")

  /**
   * One adapter instance serves both host and acceptor; its nullable type lets an explicit JSON
   * null through instead of failing.
   */
  private val nullableGroupCallUserInfoAdapter: JsonAdapter<GroupCallUserInfo?> =
      moshi.adapter(GroupCallUserInfo::class.java, emptySet(), "host")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mode")

  @Volatile
  private var constructorRef: Constructor<PrivateCallInfo>? = null

  /**
   * Capacity 37 is the exact length of "GeneratedJsonAdapter(PrivateCallInfo)".
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PrivateCallInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): PrivateCallInfo {
    var isChating: Boolean = false
    var host: GroupCallUserInfo? = null
    var acceptor: GroupCallUserInfo? = null
    var mode: String? = null
    // Bits 0 to 3 track isChating, host, acceptor and mode; each bit stays set while its key is
    // unseen.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          isChating = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isChating",
              "isChating", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null still clears the bit, so a JSON null is kept as null rather than
          // replaced by the default.
          host = nullableGroupCallUserInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          acceptor = nullableGroupCallUserInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          mode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 has bits 0 to 3 cleared; JSON with only isChating leaves mask0 at 0xfffffffe, so
    // host, acceptor and mode come from their defaults via reflection.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters non-null, call primary constructor

      @Suppress("UNCHECKED_CAST")
      return PrivateCallInfo(
          isChating = isChating,
          host = host,
          acceptor = acceptor,
          mode = mode
      )
    } else {
      // Reflectively invoke primary constructor with present parameters and mask
      val localConstructorRef = this.constructorRef
      @Suppress("UNCHECKED_CAST")
      val constructorRef = localConstructorRef ?: PrivateCallInfo::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType, GroupCallUserInfo::class.java,
          GroupCallUserInfo::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Arguments follow the getDeclaredConstructor parameter list: the four properties, then the
      // mask, then null for the DefaultConstructorMarker.
      return constructorRef.newInstance(
          isChating,
          host,
          acceptor,
          mode,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PrivateCallInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys go out in options order; host, acceptor and mode are handed to the nullable adapters
    // even when null.
    writer.beginObject()
    writer.name("isChating")
    booleanAdapter.toJson(writer, value.isChating)
    writer.name("host")
    nullableGroupCallUserInfoAdapter.toJson(writer, value.host)
    writer.name("acceptor")
    nullableGroupCallUserInfoAdapter.toJson(writer, value.acceptor)
    writer.name("mode")
    nullableStringAdapter.toJson(writer, value.mode)
    writer.endObject()
  }
}
