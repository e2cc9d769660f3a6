/*
 * Converts GroupDeviceRequest to and from a JSON object with keys groupId, isCamera, isMicroPhone
 * and isShareScreen, using Moshi adapters for the long and boolean values. fromJson reads keys in
 * any order, skips unknown ones, and records in a bit mask whether isShareScreen appeared. That
 * mask picks either the plain constructor or a defaults constructor found by reflection and cached
 * in constructorRef. toJson always writes all four keys in a fixed order.
 */
package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupDeviceRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GroupDeviceRequest>() {
  /**
   * selectName returns this list's index, 0 to 3, so reordering these names must be matched in the
   * when branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("groupId", "isCamera",
      "isMicroPhone", "isShareScreen")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "groupId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isCamera")

  /**
   * Filled on first use by the defaults branch; concurrent first calls may each look it up and
   * store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<GroupDeviceRequest>? = null

  override fun fromJson(reader: JsonReader): GroupDeviceRequest {
    var groupId: Long? = null
    var isCamera: Boolean? = null
    var isMicroPhone: Boolean? = null
    var isShareScreen: Boolean? = false
    // Starts with every bit set; bit 3 stands for the isShareScreen parameter and is cleared only
    // when that key is read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, while an absent key is caught after the loop by
        // missingProperty; a repeated key keeps the last value.
        0 -> groupId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
            "groupId", reader)
        1 -> isCamera = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCamera",
            "isCamera", reader)
        2 -> isMicroPhone = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMicroPhone",
            "isMicroPhone", reader)
        3 -> {
          isShareScreen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShareScreen",
              "isShareScreen", reader)
          mask = mask and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff7 is -9, that is -1 with bit 3 cleared: JSON containing isShareScreen leaves mask
    // at -9 and takes this branch, while JSON without it keeps -1 and goes to the else branch.
    if (mask == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GroupDeviceRequest(
          groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
          isCamera = isCamera ?: throw Util.missingProperty("isCamera", "isCamera", reader),
          isMicroPhone = isMicroPhone ?:
              throw Util.missingProperty("isMicroPhone", "isMicroPhone", reader),
          isShareScreen = isShareScreen ?: false
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: GroupDeviceRequest::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Each set bit in mask makes the Kotlin defaults constructor use that parameter's declared
      // default, so the false passed for isShareScreen is replaced by the default; the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
          groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
          isCamera ?: throw Util.missingProperty("isCamera", "isCamera", reader),
          isMicroPhone ?: throw Util.missingProperty("isMicroPhone", "isMicroPhone", reader),
          isShareScreen,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: GroupDeviceRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("groupId")
    longAdapter.toJson(writer, value.groupId)
    writer.name("isCamera")
    booleanAdapter.toJson(writer, value.isCamera)
    writer.name("isMicroPhone")
    booleanAdapter.toJson(writer, value.isMicroPhone)
    writer.name("isShareScreen")
    booleanAdapter.toJson(writer, value.isShareScreen)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GroupDeviceRequest").append(')') }
}
