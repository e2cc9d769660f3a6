/*
 * Converts GroupCardJsonContent to and from a JSON object keyed groupId, groupName, headImage and
 * token, handing each value to an adapter taken from the supplied Moshi. fromJson clears one bit
 * of mask0 for each known key it reads. When all four keys appeared it calls the constructor
 * directly; otherwise it uses a cached reflective constructor that takes the mask, so missing
 * parameters get their declared defaults. toJson writes all four keys, nulls included.
 */
package com.jalvevan.feature.chat.domain.content

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class GroupCardJsonContentJsonAdapter(moshi: Moshi) : JsonAdapter<GroupCardJsonContent>() {
  /**
   * Key order fixes the indices selectName returns, which the when branches in fromJson match on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("groupId", "groupName",
      "headImage", "token")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "groupId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "groupName")

  private val nullableBizTokenJsonContentAdapter: JsonAdapter<BizTokenJsonContent?> =
      moshi.adapter<BizTokenJsonContent?>(BizTokenJsonContent::class.java, emptySet(), "token")

  /**
   * Filled on first use by fromJson; a race between threads at worst repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GroupCardJsonContent>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("GroupCardJsonContent").append(')')
  }

  override fun fromJson(reader: JsonReader): GroupCardJsonContent {
    // Placeholder until the key is read; only the reflective path can receive it unread, with its
    // mask bit still set.
    var groupId: Long? = 0L
    var groupName: String? = null
    var headImage: String? = null
    var token: BizTokenJsonContent? = null
    // Bit i stays set until key i is read. Example: reading only groupId and token clears 1 and 8
    // from -1, giving 0xfffffff6.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // A JSON null for groupId throws rather than being stored.
          groupId = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
              "groupId", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          groupName = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          headImage = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          token = this.nullableBizTokenJsonContentAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 are all cleared, so every key was present.
    if (mask0 == 0xfffffff0.toInt()) {
      return GroupCardJsonContent(
          groupId = groupId!!,
          groupName = groupName,
          headImage = headImage,
          token = token
      )
    }
    val localConstructor: Constructor<GroupCardJsonContent>? = this.constructorRef
    return (if (localConstructor == null) {
      // The parameters are the four fields, the int mask, then Moshi's marker type; newInstance
      // passes null for the marker.
      val localConstructor2 = GroupCardJsonContent::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, BizTokenJsonContent::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor2
      localConstructor2
    } else {
      localConstructor
    }).newInstance(groupId, groupName, headImage, token, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: GroupCardJsonContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupId")
    this.longAdapter.toJson(writer, value_.groupId)
    writer.name("groupName")
    this.nullableStringAdapter.toJson(writer, value_.groupName)
    writer.name("headImage")
    this.nullableStringAdapter.toJson(writer, value_.headImage)
    writer.name("token")
    this.nullableBizTokenJsonContentAdapter.toJson(writer, value_.token)
    writer.endObject()
  }
}
