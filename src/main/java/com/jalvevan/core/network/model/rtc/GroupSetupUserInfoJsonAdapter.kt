/*
 * Converts GroupSetupUserInfo to and from JSON with Moshi. fromJson matches each key against
 * options and reads its value with the long, string or boolean adapter. For each defaulted boolean
 * it reads, it clears a bit in mask0. That mask picks between the plain constructor and the Kotlin
 * default-argument constructor, which is found by reflection once and cached in constructorRef.
 * toJson writes all six properties in the same key order. id, nickName and headImage have no
 * defaults, so they must be present and non-null.
 */
package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class GroupSetupUserInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GroupSetupUserInfo>() {
  /**
   * The index of each name here is what selectName returns, so the when branches in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "nickName", "headImage",
      "isCamera", "isMicroPhone", "isShareScreen")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nickName")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isCamera")

  @Volatile
  private var constructorRef: Constructor<GroupSetupUserInfo>? = null

  /**
   * Capacity 40 is the exact length of "GeneratedJsonAdapter(GroupSetupUserInfo)".
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GroupSetupUserInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): GroupSetupUserInfo {
    var id: Long? = null
    var nickName: String? = null
    var headImage: String? = null
    // These three are placeholders; if a key is absent its mask bit stays set, and the constructor
    // supplies the real default instead (true for isMicroPhone, false for the others).
    var isCamera: Boolean = false
    var isMicroPhone: Boolean = false
    var isShareScreen: Boolean = false
    // Bit n stands for constructor parameter n, and a set bit means "use the default"; only bits 3
    // to 5 are ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a non-null property fails here instead of being treated as
        // absent.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> nickName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("nickName", "nickName", reader)
        2 -> headImage = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("headImage", "headImage", reader)
        3 -> {
          isCamera = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCamera",
              "isCamera", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isMicroPhone = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isMicroPhone", "isMicroPhone", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          isShareScreen = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isShareScreen", "isShareScreen", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // 0xffffffc7 is all ones with bits 3, 4 and 5 cleared, so this holds only when all three
    // booleans were read; JSON lacking isMicroPhone leaves mask0 at 0xffffffd7 and takes the
    // reflective path.
    if (mask0 == 0xffffffc7.toInt()) {
      // All parameters non-null, call primary constructor

      @Suppress("UNCHECKED_CAST")
      return GroupSetupUserInfo(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          nickName = nickName ?: throw Util.missingProperty("nickName", "nickName", reader),
          headImage = headImage ?: throw Util.missingProperty("headImage", "headImage", reader),
          isCamera = isCamera,
          isMicroPhone = isMicroPhone,
          isShareScreen = isShareScreen
      )
    } else {
      // Reflectively invoke primary constructor with present parameters and mask
      val localConstructorRef = this.constructorRef
      @Suppress("UNCHECKED_CAST")
      val constructorRef = localConstructorRef ?: GroupSetupUserInfo::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The mask tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the DefaultConstructorMarker slot; required properties still fail here if
      // absent.
      return constructorRef.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          nickName ?: throw Util.missingProperty("nickName", "nickName", reader),
          headImage ?: throw Util.missingProperty("headImage", "headImage", reader),
          isCamera,
          isMicroPhone,
          isShareScreen,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: GroupSetupUserInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, in the same order as options, whether or not it equals its
    // default.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("nickName")
    stringAdapter.toJson(writer, value.nickName)
    writer.name("headImage")
    stringAdapter.toJson(writer, value.headImage)
    writer.name("isCamera")
    booleanAdapter.toJson(writer, value.isCamera)
    writer.name("isMicroPhone")
    booleanAdapter.toJson(writer, value.isMicroPhone)
    writer.name("isShareScreen")
    booleanAdapter.toJson(writer, value.isShareScreen)
    writer.endObject()
  }
}
