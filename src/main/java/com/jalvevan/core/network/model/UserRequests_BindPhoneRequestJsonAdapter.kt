/*
 * Maps JSON objects to and from UserRequests.BindPhoneRequest through Moshi, with the keys phone
 * and code. Reading fills two nullable locals while scanning the object and constructs the request
 * after the closing brace; writing emits phone, then code. The shared string adapter handles both
 * fields.
 */
package com.jalvevan.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserRequests_BindPhoneRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserRequests.BindPhoneRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phone")

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("UserRequests.BindPhoneRequest").append(')')
      }

  public override fun fromJson(reader: JsonReader): UserRequests.BindPhoneRequest {
    var phone: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
            reader)
        1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName has already consumed the unknown key, so skipValue must consume its whole
          // value, nested arrays or objects included, for the next hasNext to see the following
          // key. For {"phone":"1","x":[1],"code":"2"} only x is dropped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key checks run only after endObject, so an absent phone is reported once the
    // whole object has been consumed.
    return UserRequests.BindPhoneRequest(
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: UserRequests.BindPhoneRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
