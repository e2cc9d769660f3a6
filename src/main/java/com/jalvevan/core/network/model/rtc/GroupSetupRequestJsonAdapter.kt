/*
 * Converts GroupSetupRequest to and from a JSON object with keys groupId and userInfos, parsing
 * the list through a Moshi adapter for List<GroupSetupUserInfo>. fromJson takes keys in any order,
 * skips unknown names and needs both keys present and non-null; toJson always emits groupId then
 * userInfos.
 */
package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GroupSetupRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GroupSetupRequest>() {
  /**
   * The index of each name here is what selectName returns, so 0 means groupId and 1 means
   * userInfos below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("groupId", "userInfos")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "groupId")

  private val listOfGroupSetupUserInfoAdapter: JsonAdapter<List<GroupSetupUserInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GroupSetupUserInfo::class.java),
      emptySet(), "userInfos")

  override fun fromJson(reader: JsonReader): GroupSetupRequest {
    var groupId: Long? = null
    var userInfos: List<GroupSetupUserInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws unexpectedNull at once; a key that never appears throws
        // missingProperty only after the whole object is read. Duplicates overwrite.
        0 -> groupId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
            "groupId", reader)
        1 -> userInfos = listOfGroupSetupUserInfoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("userInfos", "userInfos", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GroupSetupRequest(
        groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
        userInfos = userInfos ?: throw Util.missingProperty("userInfos", "userInfos", reader)
    )
  }

  /**
   * Throws on null rather than emitting JSON null; wrap with nullSafe where a missing request must
   * be written.
   */
  override fun toJson(writer: JsonWriter, value: GroupSetupRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("groupId")
    longAdapter.toJson(writer, value.groupId)
    writer.name("userInfos")
    listOfGroupSetupUserInfoAdapter.toJson(writer, value.userInfos)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GroupSetupRequest").append(')') }
}
