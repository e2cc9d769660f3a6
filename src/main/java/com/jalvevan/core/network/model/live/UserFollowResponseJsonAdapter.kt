/*
 * Converts UserFollowResponse to and from JSON objects with Moshi, handing each field to a shared
 * long, boolean or nullable-string adapter. Reading matches names against options and records in a
 * bit mask which defaulted fields appeared. It then builds the result with the primary
 * constructor, or with the class's synthetic defaults constructor when any default is needed; that
 * constructor is found by reflection and cached. Writing emits all six fields in declaration
 * order.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UserFollowResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserFollowResponse>() {
  /**
   * Holds the defaults constructor after the first read that needs it. It is volatile so other
   * threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<UserFollowResponse>? = null

  /**
   * selectName returns the index into this list, so the order must match the when branches in
   * fromJson: userId is 0 and createdTime is 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "nickName", "headImage",
      "signature", "online", "createdTime")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "userId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "nickName")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "online")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UserFollowResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): UserFollowResponse {
      // Starts with every bit set. Bits 1 to 5 (nickName to createdTime) are cleared as each field
      // is read, so a set bit means use the constructor default. Bit 0 is never cleared because
      // userId has no default.
      var mask0 = -1
      var userId: Long? = null
      var nickName: String? = null
      var headImage: String? = null
      var signature: String? = null
      var online: Boolean? = false
      var createdTime: String? = null

      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  // An explicit JSON null for userId or online throws here, because neither
                  // property is nullable.
                  userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                      "userId", reader)
              }

              1 -> {
                  nickName = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and (1 shl 1).inv()
              }

              2 -> {
                  headImage = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and (1 shl 2).inv()
              }

              3 -> {
                  signature = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and (1 shl 3).inv()
              }

              4 -> {
                  online = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("online",
                      "online", reader)
                  mask0 = mask0 and (1 shl 4).inv()
              }

              5 -> {
                  createdTime = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and (1 shl 5).inv()
              }

              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // The value is skipped as well as the name, so the reader is left at the next
                  // name.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // 0xffffffc1 is -1 with bits 1 to 5 cleared, meaning every defaulted field was present.
      // Example: JSON with only userId and online leaves the mask at 0xffffffef. The reflective
      // branch then runs, and nickName, headImage, signature and createdTime take their defaults.
      if (mask0 == 0xffffffc1.toInt()) {
          // All parameters with defaults are set, invoke the constructor directly
          return UserFollowResponse(
              userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
              nickName = nickName,
              headImage = headImage,
              signature = signature,
              online = online!!,
              createdTime = createdTime
          )
      } else {
          // Reflectively invoke the synthetic defaults constructor
          @Suppress("UNCHECKED_CAST")
          val localConstructor =
              this.constructorRef ?: UserFollowResponse::class.java.getDeclaredConstructor(
              Long::class.javaPrimitiveType, String::class.java, String::class.java,
              String::class.java, Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                  Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          // The trailing mask and null marker fill the synthetic constructor's extra parameters.
          // userId is still checked, since it has nothing to default to.
          return localConstructor.newInstance(
              userId ?: throw Util.missingProperty("userId", "userId", reader),
              nickName,
              headImage,
              signature,
              online,
              createdTime,
              mask0,
              null
          )
      }
  }

  /**
   * All six names are written even when a string is null. A null value_ throws, so callers who
   * need nulls must use nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: UserFollowResponse?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("userId")
      longAdapter.toJson(writer, value_.userId)
      writer.name("nickName")
      nullableStringAdapter.toJson(writer, value_.nickName)
      writer.name("headImage")
      nullableStringAdapter.toJson(writer, value_.headImage)
      writer.name("signature")
      nullableStringAdapter.toJson(writer, value_.signature)
      writer.name("online")
      booleanAdapter.toJson(writer, value_.online)
      writer.name("createdTime")
      nullableStringAdapter.toJson(writer, value_.createdTime)
      writer.endObject()
  }
}
