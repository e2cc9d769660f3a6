/*
 * Converts CreateGroupRequest to and from JSON with Moshi. fromJson reads fields through the
 * option table and records in a bit mask which defaulted properties appeared. It then builds the
 * instance with the plain constructor if all of them appeared, or otherwise with the Kotlin
 * defaults constructor, which is found by reflection and cached in constructorRef. toJson writes
 * every property back under the same names. Both directions share the per-type adapters taken from
 * the Moshi instance.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("RedundantVisibilityModifier")
@java.lang.SuppressWarnings(
  "ArrayReturn",
  "unused"
)
public class CreateGroupRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateGroupRequest>() {
  /**
   * Names are in constructor order. selectName returns each name's index, 0 to 12, so the when
   * branches below must keep this numbering; it returns -1 for any unlisted name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "headImage",
      "headImageThumb", "ownerId", "notice", "remarkGroupName", "remarkNickName", "isDnd", "isTop",
      "isMuted", "isAllMuted", "isAllowInvite", "isAllowShareCard")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "headImage")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "ownerId")

  /**
   * This primitive boolean adapter is shared by all six flags. A JSON null for a flag is never
   * stored; reading one ends in an error.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isDnd")

  /**
   * Filled on the first fromJson call that needs defaults. Concurrent first calls may each look
   * the constructor up, and the last stored reference is kept.
   */
  @Volatile
  private var constructorRef: Constructor<CreateGroupRequest>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CreateGroupRequest").append(')') }

  public override fun fromJson(reader: JsonReader): CreateGroupRequest {
    var name: String? = null
    var headImage: String? = null
    var headImageThumb: String? = null
    var ownerId: Long? = null
    var notice: String? = null
    var remarkGroupName: String? = null
    var remarkNickName: String? = null
    var isDnd: Boolean? = false
    var isTop: Boolean? = false
    var isMuted: Boolean? = false
    var isAllMuted: Boolean? = false
    // These falses are placeholders. If a flag is absent, its mask bit stays set and the
    // constructor applies the class default instead, so isAllowInvite still comes out true.
    var isAllowInvite: Boolean? = false
    var isAllowShareCard: Boolean? = false
    // All bits set means nothing has been seen yet. Bit i stands for constructor parameter i, and
    // each branch clears the bit of the defaulted property it reads; bit 0 (name) is never
    // cleared. A repeated key overwrites the value and clears the same bit again.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for name is rejected here, while an absent name is rejected only after the
        // object ends.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> {
          headImage = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          headImageThumb = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          ownerId = nullableLongAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          notice = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          remarkGroupName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          remarkNickName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          isDnd = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDnd", "isDnd",
              reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          isTop = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isTop", "isTop",
              reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          isMuted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMuted",
              "isMuted", reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          isAllMuted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAllMuted",
              "isAllMuted", reader)
          mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
          isAllowInvite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAllowInvite",
              "isAllowInvite", reader)
          mask = mask and 0xfffff7ff.toInt()
        }
        12 -> {
          isAllowShareCard = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isAllowShareCard", "isAllowShareCard", reader)
          mask = mask and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe001 has bits 1 to 12 cleared, meaning every defaulted property was read, so no
    // defaults are needed. For example, a body with only name and isDnd leaves mask 0xffffff7f and
    // takes the else branch.
    if (mask == 0xffffe001.toInt()) {
      return CreateGroupRequest(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        headImage = headImage,
        headImageThumb = headImageThumb,
        ownerId = ownerId,
        notice = notice,
        remarkGroupName = remarkGroupName,
        remarkNickName = remarkNickName,
        isDnd = isDnd as Boolean,
        isTop = isTop as Boolean,
        isMuted = isMuted as Boolean,
        isAllMuted = isAllMuted as Boolean,
        isAllowInvite = isAllowInvite as Boolean,
        isAllowShareCard = isAllowShareCard as Boolean
      )
    } else {
      // This is the synthetic constructor taking the thirteen properties, an int mask and a
      // marker. It is looked up by reflection once and then reused.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CreateGroupRequest> = this.constructorRef ?: CreateGroupRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Long::class.javaObjectType, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bits still set in mask tell the constructor which arguments to replace with declared
      // defaults, so the placeholders passed for absent fields are ignored. The trailing null
      // fills the marker slot.
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          headImage,
          headImageThumb,
          ownerId,
          notice,
          remarkGroupName,
          remarkNickName,
          isDnd,
          isTop,
          isMuted,
          isAllMuted,
          isAllowInvite,
          isAllowShareCard,
          mask,
          null
      )
    }
  }

  /**
   * Writes all thirteen properties in declaration order. Whether null strings and a null ownerId
   * appear as JSON nulls or are dropped depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: CreateGroupRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("headImage")
    nullableStringAdapter.toJson(writer, value_.headImage)
    writer.name("headImageThumb")
    nullableStringAdapter.toJson(writer, value_.headImageThumb)
    writer.name("ownerId")
    nullableLongAdapter.toJson(writer, value_.ownerId)
    writer.name("notice")
    nullableStringAdapter.toJson(writer, value_.notice)
    writer.name("remarkGroupName")
    nullableStringAdapter.toJson(writer, value_.remarkGroupName)
    writer.name("remarkNickName")
    nullableStringAdapter.toJson(writer, value_.remarkNickName)
    writer.name("isDnd")
    booleanAdapter.toJson(writer, value_.isDnd)
    writer.name("isTop")
    booleanAdapter.toJson(writer, value_.isTop)
    writer.name("isMuted")
    booleanAdapter.toJson(writer, value_.isMuted)
    writer.name("isAllMuted")
    booleanAdapter.toJson(writer, value_.isAllMuted)
    writer.name("isAllowInvite")
    booleanAdapter.toJson(writer, value_.isAllowInvite)
    writer.name("isAllowShareCard")
    booleanAdapter.toJson(writer, value_.isAllowShareCard)
    writer.endObject()
  }
}
