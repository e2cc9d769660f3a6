/*
 * Converts JSON objects to and from UserRequests.BindEmailRequest with Moshi, using the keys email
 * and code. fromJson collects each key into a nullable local and builds the request only after the
 * object closes, so both keys must appear with non-null values. toJson writes the same keys in a
 * fixed order. One string adapter, fetched once at construction, serves both fields.
 */
package com.jalvevan.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserRequests_BindEmailRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserRequests.BindEmailRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("UserRequests.BindEmailRequest").append(')')
      }

  public override fun fromJson(reader: JsonReader): UserRequests.BindEmailRequest {
    var email: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options (0 for email, 1 for code) or -1 for any other
      // key. A repeated key overwrites the earlier value, and {"email":null} fails here, before
      // any missing-key check.
      when (reader.selectName(options)) {
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserRequests.BindEmailRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: UserRequests.BindEmailRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
