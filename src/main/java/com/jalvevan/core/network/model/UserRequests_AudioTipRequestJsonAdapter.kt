/*
 * Converts AudioTipRequest to and from the JSON object {"audioTip": true|false} and hands the
 * boolean itself to Moshi's own adapter. Reading skips unknown keys, lets a repeated key overwrite
 * earlier ones, and fails on a null or absent value; writing refuses a null request.
 */
package com.jalvevan.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

public class UserRequests_AudioTipRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserRequests.AudioTipRequest>() {
  /**
   * Index 0 of this table is what selectName returns when the key is "audioTip".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("audioTip")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "audioTip")

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("UserRequests.AudioTipRequest").append(')')
  }

  public override fun fromJson(reader: JsonReader): UserRequests.AudioTipRequest {
    // Null means the key has not been read yet.
    var audioTip: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here instead of counting as absent.
        0 -> audioTip = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("audioTip", "audioTip", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed, or the reader would stay on the unknown key's value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input {"x":1}, audioTip is still null here, so missingProperty is thrown.
    return UserRequests.AudioTipRequest(
        audioTip = audioTip ?: throw Util.missingProperty("audioTip", "audioTip", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UserRequests.AudioTipRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("audioTip")
    booleanAdapter.toJson(writer, value_.audioTip)
    writer.endObject()
  }
}
