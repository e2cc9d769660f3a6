/*
 * Converts JSON objects to and from UserRequests.ManualApproveRequest with Moshi, handling the
 * single boolean key manualApprove. Reading keeps the value in a nullable Boolean so an absent key
 * can be told apart from false, then builds the request once the object is closed. Writing emits
 * one key, and other keys are skipped when reading.
 */
package com.jalvevan.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserRequests_ManualApproveRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserRequests.ManualApproveRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("manualApprove")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "manualApprove")

  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("UserRequests.ManualApproveRequest").append(')')
      }

  public override fun fromJson(reader: JsonReader): UserRequests.ManualApproveRequest {
    var manualApprove: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> manualApprove = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("manualApprove", "manualApprove", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {} the local is still null, so this throws rather than defaulting to false, while
    // {"manualApprove":false} yields false.
    return UserRequests.ManualApproveRequest(
        manualApprove = manualApprove ?: throw Util.missingProperty("manualApprove",
            "manualApprove", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: UserRequests.ManualApproveRequest?):
      Unit {
    // A null request is rejected outright instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("manualApprove")
    booleanAdapter.toJson(writer, value_.manualApprove)
    writer.endObject()
  }
}
