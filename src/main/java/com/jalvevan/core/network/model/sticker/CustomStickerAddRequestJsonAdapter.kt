/*
 * Converts CustomStickerAddRequest to and from JSON objects for Moshi. Keys are matched against a
 * name table, values are decoded by adapters fetched once at construction, and a bitmask records
 * which defaulted fields appeared. That mask then chooses a direct constructor call or a cached
 * reflective call to the defaults constructor. thumbUrl uses its own adapter that permits null.
 */
package com.jalvevan.core.network.model.sticker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class CustomStickerAddRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CustomStickerAddRequest>() {
  /**
   * Indices returned by selectName follow this order, so index 1 is imageUrl and 4 is height.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "imageUrl", "thumbUrl",
      "width", "height")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "thumbUrl")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "width")

  @Volatile
  private var constructorRef: Constructor<CustomStickerAddRequest>? = null

  /**
   * 45 is the exact length: 21 for the prefix, 23 for the class name, 1 for the parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CustomStickerAddRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): CustomStickerAddRequest {
    var name: String? = null
    var imageUrl: String? = null
    var thumbUrl: String? = null
    var width: Int? = 0
    var height: Int? = 0
    // Bits 0, 2, 3 and 4 track name, thumbUrl, width and height; a bit still set after the loop
    // means the constructor default applies.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // imageUrl has no default, so reading it clears no mask bit; its absence is reported only
        // after the loop.
        1 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
        "imageUrl", reader)
        2 -> {
          // A JSON null is accepted here and still clears bit 2, giving the same null the default
          // would.
          thumbUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe2 is -1 with bits 0, 2, 3 and 4 cleared, so it matches only when all four defaulted
    // keys were read; bit 1 for imageUrl stays set.
    if (mask0 == 0xffffffe2.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CustomStickerAddRequest(
        name = name!!,
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
        thumbUrl = thumbUrl,
        width = width!!,
        height = height!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CustomStickerAddRequest> = this.constructorRef ?:
          CustomStickerAddRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For input {"imageUrl":"x","width":10} the mask is 0xfffffff7, so name, thumbUrl and height
      // take their defaults; the last argument fills the marker parameter.
      return localConstructor.newInstance(
          name,
          imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
          thumbUrl,
          width,
          height,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CustomStickerAddRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("thumbUrl")
    nullableStringAdapter.toJson(writer, value_.thumbUrl)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.endObject()
  }
}
