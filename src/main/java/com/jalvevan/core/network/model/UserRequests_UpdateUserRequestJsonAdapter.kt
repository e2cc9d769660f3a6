/*
 * Converts UpdateUserRequest objects to and from JSON objects with Moshi. Reading matches each key
 * against a fixed name table and decodes its value with one of five per-type delegate adapters. It
 * also records in a bitmask which of the sixteen optional properties appeared. When every property
 * was read the constructor is called directly; otherwise a cached reflective constructor that
 * takes the mask fills the absent ones from the class defaults. Writing emits all eighteen
 * properties in table order.
 */
package com.jalvevan.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserRequests_UpdateUserRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserRequests.UpdateUserRequest>() {
  /**
   * The capacity 52 is the exact length of the result: 21 characters for the prefix, 30 for the
   * class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("UserRequests.UpdateUserRequest").append(')')
  }

  /**
   * selectName returns a name's position in this list, and fromJson's branches 0 to 17 and their
   * mask bits rely on that order, so any reordering or insertion must be matched in both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "userName", "nickName",
      "headImage", "headImageThumb", "sex", "signature", "phone", "email", "companyName", "type",
      "isBanned", "reason", "isManualApprove", "isAudioTip", "status", "authStatus", "online")

  /**
   * Holds the default-argument constructor after its first reflective lookup so later reads skip
   * getDeclaredConstructor; volatile makes the stored reference visible to other threads sharing
   * this adapter.
   */
  @Volatile
  private var constructorRef: Constructor<UserRequests.UpdateUserRequest>? = null

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nickName")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "sex")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isBanned")

  /**
   * id and userName start as null and must be set before the object ends: an absent key fails with
   * missingProperty when the constructor arguments are built, while an explicit JSON null for
   * userName fails at its own branch.
   */
  public override fun fromJson(reader: JsonReader): UserRequests.UpdateUserRequest {
    var id: Long? = null
    var userName: String? = null
    var nickName: String? = null
    var headImage: String? = null
    var headImageThumb: String? = null
    var sex: Int? = null
    var signature: String? = null
    var phone: String? = null
    var email: String? = null
    var companyName: String? = null
    var type: Int? = null
    var isBanned: Boolean? = null
    var reason: String? = null
    var isManualApprove: Boolean? = null
    var isAudioTip: Boolean? = null
    var status: Int? = null
    var authStatus: Int? = null
    var online: Boolean? = null
    // A cleared bit marks a parameter read from JSON; set bits are left to their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
        0 -> {
          id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          userName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userName",
              "userName", reader)
        }
        2 -> {
          nickName = this.nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so the property becomes null rather than
          // its default; only an absent key keeps the default. A repeated key overwrites the
          // earlier value, and clearing the bit again changes nothing.
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          headImage = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          headImageThumb = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          sex = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          signature = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          phone = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          email = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          companyName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          type = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          isBanned = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          reason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          isManualApprove = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> {
          isAudioTip = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00004000.inv()
        }
        15 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00008000.inv()
        }
        16 -> {
          authStatus = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00010000.inv()
        }
        17 -> {
          online = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00020000.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffc0003 has bits 0, 1 and 18 to 31 set and bits 2 to 17 cleared, so it matches only when
    // all sixteen optional names were read. For example, with only nickName present mask0 is
    // 0xfffffffb and the reflective branch runs.
    if (mask0 == 0xfffc0003.toInt()) {
      return UserRequests.UpdateUserRequest(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        userName = userName ?: throw Util.missingProperty("userName", "userName", reader),
        nickName = nickName,
        headImage = headImage,
        headImageThumb = headImageThumb,
        sex = sex,
        signature = signature,
        phone = phone,
        email = email,
        companyName = companyName,
        type = type,
        isBanned = isBanned,
        reason = reason,
        isManualApprove = isManualApprove,
        isAudioTip = isAudioTip,
        status = status,
        authStatus = authStatus,
        online = online,
      )
    } else {
      // The parameter types are the eighteen property types followed by an Int mask and the
      // DEFAULT_CONSTRUCTOR_MARKER class. They must match the default-argument constructor of
      // UpdateUserRequest exactly, or getDeclaredConstructor throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UserRequests.UpdateUserRequest> = this.constructorRef ?:
          UserRequests.UpdateUserRequest::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, Boolean::class.javaObjectType,
          String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
              it }
      // For each set bit in mask0 the constructor ignores the passed argument and uses the
      // declared default, so the nulls passed for unread properties have no effect; the final null
      // fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          userName ?: throw Util.missingProperty("userName", "userName", reader),
          nickName,
          headImage,
          headImageThumb,
          sex,
          signature,
          phone,
          email,
          companyName,
          type,
          isBanned,
          reason,
          isManualApprove,
          isAudioTip,
          status,
          authStatus,
          online,
          mask0,
          null
      )
    }
  }

  /**
   * Names are written in the same order as the options table; for nullable properties Moshi's
   * writer drops both the name and the null value unless serializeNulls is enabled on the writer.
   */
  public override fun toJson(writer: JsonWriter, value_: UserRequests.UpdateUserRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.longAdapter.toJson(writer, value_.id)
    writer.name("userName")
    this.stringAdapter.toJson(writer, value_.userName)
    writer.name("nickName")
    this.nullableStringAdapter.toJson(writer, value_.nickName)
    writer.name("headImage")
    this.nullableStringAdapter.toJson(writer, value_.headImage)
    writer.name("headImageThumb")
    this.nullableStringAdapter.toJson(writer, value_.headImageThumb)
    writer.name("sex")
    this.nullableIntAdapter.toJson(writer, value_.sex)
    writer.name("signature")
    this.nullableStringAdapter.toJson(writer, value_.signature)
    writer.name("phone")
    this.nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("email")
    this.nullableStringAdapter.toJson(writer, value_.email)
    writer.name("companyName")
    this.nullableStringAdapter.toJson(writer, value_.companyName)
    writer.name("type")
    this.nullableIntAdapter.toJson(writer, value_.type)
    writer.name("isBanned")
    this.nullableBooleanAdapter.toJson(writer, value_.isBanned)
    writer.name("reason")
    this.nullableStringAdapter.toJson(writer, value_.reason)
    writer.name("isManualApprove")
    this.nullableBooleanAdapter.toJson(writer, value_.isManualApprove)
    writer.name("isAudioTip")
    this.nullableBooleanAdapter.toJson(writer, value_.isAudioTip)
    writer.name("status")
    this.nullableIntAdapter.toJson(writer, value_.status)
    writer.name("authStatus")
    this.nullableIntAdapter.toJson(writer, value_.authStatus)
    writer.name("online")
    this.nullableBooleanAdapter.toJson(writer, value_.online)
    writer.endObject()
  }
}
