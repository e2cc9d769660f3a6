/*
 * Turns a JSON object into a UserInfoResponse and back, using one child adapter per value kind
 * taken from the shared Moshi instance. fromJson walks the object's keys through a precomputed
 * name table and fills local variables. It also records in a bit mask which of the seven defaulted
 * fields (sex through isBanned) actually appeared. If all seven appeared it calls the primary
 * constructor; otherwise it calls the defaults-aware constructor, found by reflection once and
 * cached. toJson writes all twelve fields in the same order as the name table.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoResponse>() {
  /**
   * The key order here fixes the indices that selectName returns and that the when branches in
   * fromJson match on, so inserting a key means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "userName", "nickName",
      "headImage", "headImageThumb", "sex", "signature", "phone", "email", "createdTime",
      "deleted", "isBanned")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Shared by userName and nickName; in fromJson a null result from it is rejected, so both stay
   * non-null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userName")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "headImage")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "sex")

  /**
   * Uses the boxed Long type so createdTime can be null, unlike longAdapter, which serves the
   * required id.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "createdTime")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "deleted")

  /**
   * Reflection result kept after the first use; volatile so other threads see the stored
   * constructor, while concurrent first calls may each look it up and store an equal value.
   */
  @Volatile
  private var constructorRef: Constructor<UserInfoResponse>? = null

  /**
   * Capacity 38 is the exact length: 21 characters of "GeneratedJsonAdapter(", 16 of the type name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UserInfoResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): UserInfoResponse? {
    // Nullable locals let the end of parsing tell an absent required key (still null, so
    // missingProperty) apart from a JSON null (unexpectedNull is thrown at once).
    var id: Long? = null
    var userName: String? = null
    var nickName: String? = null
    var headImage: String? = null
    var headImageThumb: String? = null
    // Placeholders for defaulted fields; when the key is missing, its mask bit stays set and the
    // constructor uses the declared default, ignoring the value passed here.
    var sex: Int = 0
    var signature: String? = null
    var phone: String? = null
    var email: String? = null
    var createdTime: Long? = null
    var deleted: Boolean = false
    var isBanned: Boolean = false
    // Each cleared bit marks a defaulted parameter that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other name; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> userName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userName",
            "userName", reader)
        2 -> nickName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickName",
            "nickName", reader)
        // headImage and headImageThumb accept null and clear no mask bit, so an absent key and an
        // explicit null both leave them null.
        3 -> headImage = nullableStringAdapter.fromJson(reader)
        4 -> headImageThumb = nullableStringAdapter.fromJson(reader)
        5 -> {
          sex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sex", "sex", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          signature = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          createdTime = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          deleted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deleted",
              "deleted", reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          isBanned = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBanned",
              "isBanned", reader)
          mask0 = mask0 and 0x800.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffff01f has exactly bits 5 to 11 clear, meaning all seven defaulted keys were seen.
    // Example: a body missing only email leaves bit 8 (0x100) set, so mask0 is 0xfffff11f and the
    // reflective path runs.
    if (mask0 == 0xfffff01f.toInt()) {
      // All parameters with defaults are provided, invoke the primary constructor directly
      if (id == null) throw Util.missingProperty("id", "id", reader)
      return UserInfoResponse(
          id,
          userName ?: throw Util.missingProperty("userName", "userName", reader),
          nickName ?: throw Util.missingProperty("nickName", "nickName", reader),
          headImage,
          headImageThumb,
          sex,
          signature,
          phone,
          email,
          createdTime,
          deleted,
          isBanned)
    } else {
      // The looked-up constructor takes the twelve fields plus the int mask and a marker, and its
      // parameter types must match the field types exactly or the lookup fails.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<UserInfoResponse> =
          this.constructorRef ?:
          UserInfoResponse::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          Long::class.javaObjectType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          userName ?: throw Util.missingProperty("userName", "userName", reader),
          nickName ?: throw Util.missingProperty("nickName", "nickName", reader),
          headImage,
          headImageThumb,
          sex,
          signature,
          phone,
          email,
          createdTime,
          deleted,
          isBanned,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserInfoResponse?) {
    // Null is rejected rather than written; callers that want a JSON null must wrap this adapter
    // with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("userName")
    stringAdapter.toJson(writer, value_.userName)
    writer.name("nickName")
    stringAdapter.toJson(writer, value_.nickName)
    writer.name("headImage")
    nullableStringAdapter.toJson(writer, value_.headImage)
    writer.name("headImageThumb")
    nullableStringAdapter.toJson(writer, value_.headImageThumb)
    writer.name("sex")
    intAdapter.toJson(writer, value_.sex)
    writer.name("signature")
    nullableStringAdapter.toJson(writer, value_.signature)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("createdTime")
    nullableLongAdapter.toJson(writer, value_.createdTime)
    writer.name("deleted")
    booleanAdapter.toJson(writer, value_.deleted)
    writer.name("isBanned")
    booleanAdapter.toJson(writer, value_.isBanned)
    writer.endObject()
  }
}
