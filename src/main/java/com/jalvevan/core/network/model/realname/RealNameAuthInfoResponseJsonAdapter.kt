/*
 * Converts between JSON objects and RealNameAuthInfoResponse for Moshi. fromJson reads authStatus
 * through an Int adapter and the seven other keys through one nullable String adapter, clearing
 * one bit of mask0 per key found and skipping unknown keys. When all eight keys appear, it calls
 * the constructor directly. Otherwise it invokes the default-argument constructor by reflection,
 * cached in constructorRef, so absent keys take the class defaults. toJson writes all eight
 * properties.
 */
package com.jalvevan.core.network.model.realname

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RealNameAuthInfoResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RealNameAuthInfoResponse>() {
  /**
   * This order gives the branch numbers in fromJson and matches the constructor's parameter order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("authStatus", "realName",
      "idCardNumber", "idCardFront", "idCardBack", "authTime", "auditTime", "failReason")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "authStatus")

  /**
   * Serves all seven string properties, so a JSON null for any of them is stored as null rather
   * than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "realName")

  @Volatile
  private var constructorRef: Constructor<RealNameAuthInfoResponse>? = null

  /**
   * 46 is the exact length of the result: 21 characters for the prefix, 24 for the class name and
   * 1 for the parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("RealNameAuthInfoResponse").append(')') }

  override fun fromJson(reader: JsonReader): RealNameAuthInfoResponse {
    // Starts at 0 rather than null because the reflective call passes it to a primitive int
    // parameter; its value is ignored while bit 0 stays set.
    var authStatus: Int? = 0
    // A set bit n means parameter n takes its default. Every one of the eight parameters has a
    // default, so no key is required.
    var mask0 = -1
    var realName: String? = null
    var idCardNumber: String? = null
    var idCardFront: String? = null
    var idCardBack: String? = null
    var authTime: String? = null
    var auditTime: String? = null
    var failReason: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          authStatus = intAdapter.fromJson(reader)
          if (authStatus == null) {
              throw Util.unexpectedNull("authStatus", "authStatus", reader) }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null still clears bit 1, so null is passed rather than the default;
          // here both are null.
          realName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          idCardNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          idCardFront = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          idCardBack = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          authTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          auditTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          failReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffff00 means bits 0 through 7 are all cleared, so every key was read. Example: an empty
    // object leaves mask0 at -1 and yields authStatus 0 with every string null.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return RealNameAuthInfoResponse(
          authStatus = authStatus!!,
          realName = realName,
          idCardNumber = idCardNumber,
          idCardFront = idCardFront,
          idCardBack = idCardBack,
          authTime = authTime,
          auditTime = auditTime,
          failReason = failReason
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          RealNameAuthInfoResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

      // No missing-property check is needed, since every parameter can fall back to its default;
      // the final null fills the DefaultConstructorMarker slot.
      return localConstructor.newInstance(authStatus,
              realName,
              idCardNumber,
              idCardFront,
              idCardBack,
              authTime,
              auditTime,
              failReason,
              mask0,
              null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: RealNameAuthInfoResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("authStatus")
    intAdapter.toJson(writer, value_.authStatus)
    writer.name("realName")
    nullableStringAdapter.toJson(writer, value_.realName)
    writer.name("idCardNumber")
    nullableStringAdapter.toJson(writer, value_.idCardNumber)
    writer.name("idCardFront")
    nullableStringAdapter.toJson(writer, value_.idCardFront)
    writer.name("idCardBack")
    nullableStringAdapter.toJson(writer, value_.idCardBack)
    writer.name("authTime")
    nullableStringAdapter.toJson(writer, value_.authTime)
    writer.name("auditTime")
    nullableStringAdapter.toJson(writer, value_.auditTime)
    writer.name("failReason")
    nullableStringAdapter.toJson(writer, value_.failReason)
    writer.endObject()
  }
}
