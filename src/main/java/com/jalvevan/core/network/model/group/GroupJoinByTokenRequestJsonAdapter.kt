/*
 * Reads and writes GroupJoinByTokenRequest as a JSON object with groupId and token. It hands the
 * nested token value to the adapter Moshi supplies for BizTokenDto. fromJson collects both values
 * in any key order and skips unknown keys. It checks for missing keys only after endObject. toJson
 * writes groupId first and then token.
 */
package com.jalvevan.core.network.model.group

import com.jalvevan.core.network.model.common.BizTokenDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GroupJoinByTokenRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GroupJoinByTokenRequest>() {
  /**
   * Index 0 is groupId and index 1 is token, and selectName returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("groupId", "token")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "groupId")

  /**
   * This adapter is resolved from Moshi when this adapter is constructed, so that Moshi instance
   * must be able to adapt BizTokenDto, or construction fails.
   */
  private val bizTokenDtoAdapter: JsonAdapter<BizTokenDto> = moshi.adapter(BizTokenDto::class.java,
      emptySet(), "token")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GroupJoinByTokenRequest").append(')') }

  override fun fromJson(reader: JsonReader): GroupJoinByTokenRequest {
    var groupId: Long? = null
    var token: BizTokenDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> groupId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
            "groupId", reader)
        // token rejects a JSON null with unexpectedNull instead of passing null to the request.
        1 -> token = bizTokenDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
            "token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GroupJoinByTokenRequest(
        groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
        token = token ?: throw Util.missingProperty("token", "token", reader)
    )
  }

  /**
   * A null value throws here instead of being written, so callers that need null output must wrap
   * this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: GroupJoinByTokenRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupId")
    longAdapter.toJson(writer, value_.groupId)
    writer.name("token")
    bizTokenDtoAdapter.toJson(writer, value_.token)
    writer.endObject()
  }
}
