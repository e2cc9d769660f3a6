/*
 * Reads and writes AllowInviteRequest as a JSON object holding a required long "groupId" and a
 * required boolean "isAllowInvite". fromJson scans the keys in one pass, keeps each recognised
 * value in a nullable local, and constructs the request only after endObject. Both properties must
 * then be present and non-null. toJson writes them in the order groupId, isAllowInvite.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AllowInviteRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AllowInviteRequest>() {
  /**
   * The indexes pair with the when branches: 0 is groupId and 1 is isAllowInvite.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("groupId", "isAllowInvite")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "groupId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isAllowInvite")

  override fun toString(): String = "GeneratedJsonAdapter(AllowInviteRequest)"

  override fun fromJson(reader: JsonReader): AllowInviteRequest {
    var groupId: Long? = null
    var isAllowInvite: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> groupId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
            "groupId", reader)
        // A JSON null for the flag throws at once instead of leaving it unset.
        1 -> isAllowInvite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAllowInvite",
            "isAllowInvite", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For the input {"groupId":5}, the loop ends with isAllowInvite still null, so construction
    // throws missingProperty for it.
    return AllowInviteRequest(
        groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
        isAllowInvite = isAllowInvite ?: throw Util.missingProperty("isAllowInvite", "isAllowInvite", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AllowInviteRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupId")
    longAdapter.toJson(writer, value_.groupId)
    writer.name("isAllowInvite")
    booleanAdapter.toJson(writer, value_.isAllowInvite)
    writer.endObject()
  }
}
