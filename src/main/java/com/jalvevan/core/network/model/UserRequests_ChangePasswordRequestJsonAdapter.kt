/*
 * Serializes UserRequests.ChangePasswordRequest with Moshi using three string keys: oldPassword,
 * newPassword and confirmPassword. fromJson reads the object in a single pass into three nullable
 * locals and rejects any key whose value is null. Only after the object closes does it require all
 * three keys to have been seen, and then it builds the request. toJson writes the three keys in
 * the order listed in options. No comparison between the fields happens here.
 */
package com.jalvevan.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserRequests_ChangePasswordRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserRequests.ChangePasswordRequest>() {
  /**
   * Index order matters: selectName returns 0, 1 or 2 for these names, matching the when branches
   * below, and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("oldPassword", "newPassword",
      "confirmPassword")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "oldPassword")

  /**
   * The capacity 56 is the exact length of the appended text: 21 characters for the prefix, 34 for
   * the type name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("UserRequests.ChangePasswordRequest").append(')')
      }

  public override fun fromJson(reader: JsonReader): UserRequests.ChangePasswordRequest {
    var oldPassword: String? = null
    var newPassword: String? = null
    var confirmPassword: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> oldPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("oldPassword",
            "oldPassword", reader)
        1 -> newPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newPassword",
            "newPassword", reader)
        2 -> confirmPassword = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("confirmPassword", "confirmPassword", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserRequests.ChangePasswordRequest(
        oldPassword = oldPassword ?: throw Util.missingProperty("oldPassword", "oldPassword",
            reader),
        newPassword = newPassword ?: throw Util.missingProperty("newPassword", "newPassword",
            reader),
        confirmPassword = confirmPassword ?: throw Util.missingProperty("confirmPassword",
            "confirmPassword", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: UserRequests.ChangePasswordRequest?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("oldPassword")
    stringAdapter.toJson(writer, value_.oldPassword)
    writer.name("newPassword")
    stringAdapter.toJson(writer, value_.newPassword)
    writer.name("confirmPassword")
    stringAdapter.toJson(writer, value_.confirmPassword)
    writer.endObject()
  }
}
