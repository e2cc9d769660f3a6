/*
 * Reads and writes VerifyPhoneCodeRequest as a JSON object with two required string keys, phone
 * and code, both handled by one shared string adapter. fromJson skips unknown keys and throws at
 * once on an explicit null. It throws after the object closes if either key was absent.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerifyPhoneCodeRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<VerifyPhoneCodeRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phone")

  /**
   * Capacity 44 is 21 characters of "GeneratedJsonAdapter(", 22 of the type name and one for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("VerifyPhoneCodeRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): VerifyPhoneCodeRequest? {
    var phone: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
            reader)
        1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
      }
    }
    reader.endObject()
    // The missing-key checks run only after endObject, so a body lacking phone is read to its end
    // before the error is thrown.
    return VerifyPhoneCodeRequest(
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VerifyPhoneCodeRequest?) {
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
