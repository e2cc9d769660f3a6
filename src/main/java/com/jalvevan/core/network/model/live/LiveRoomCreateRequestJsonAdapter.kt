/*
 * Converts LiveRoomCreateRequest to and from JSON objects with the keys title, category,
 * visibility, showInMessage and coverUrl. fromJson matches each key through the options table to a
 * per-type delegate adapter and records in a bitmask which defaulted parameters appeared. It then
 * calls the primary constructor directly, or, when any defaulted key was absent, the reflective
 * defaults constructor cached in constructorRef. toJson writes all five keys in a fixed order.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveRoomCreateRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LiveRoomCreateRequest>() {
  /**
   * Names are indexed by position, so the branch numbers in fromJson must stay in this order;
   * selectName returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "category", "visibility",
      "showInMessage", "coverUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * This one adapter serves both category and coverUrl.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "category")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "visibility")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "showInMessage")

  /**
   * Caches the defaults constructor found by reflection; concurrent first calls may each look it
   * up, and the volatile write lets later calls on any thread reuse it.
   */
  @Volatile
  private var constructorRef: Constructor<LiveRoomCreateRequest>? = null

  /**
   * The capacity 43 is the exact length of the produced text: 21 + 21 + 1 characters.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("LiveRoomCreateRequest").append(')') }

  override fun fromJson(reader: JsonReader): LiveRoomCreateRequest {
    // Locals start null (or false) so that absence can be told apart; a repeated key simply
    // overwrites the earlier value.
    var title: String? = null
    var category: String? = null
    var visibility: Int? = null
    var showInMessage: Boolean = false
    var coverUrl: String? = null
    // -1 sets every bit; each defaulted parameter clears the bit of its parameter position when
    // its key is read, so a bit still set later tells the defaults constructor to use the declared
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for title fails here, while an absent title fails after the loop
        // with missingProperty.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> {
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          visibility = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // A JSON null is rejected even though this parameter has a default; only an absent key
          // falls back to the default, and the local false is just a placeholder.
          showInMessage = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("showInMessage", "showInMessage", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          coverUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 1 to 4 gives ~(2+4+8+16) = 0xffffffe1; if only coverUrl is missing, bit 4
    // stays set, mask0 is 0xfffffff1 and the else branch runs.
    if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are present.
      return LiveRoomCreateRequest(
          title = title ?: throw Util.missingProperty("title", "title", reader),
          category = category,
          visibility = visibility,
          showInMessage = showInMessage,
          coverUrl = coverUrl
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LiveRoomCreateRequest> =
          this.constructorRef ?: LiveRoomCreateRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaObjectType, Boolean::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments follow the declared parameter order, then mask0 to choose which defaults apply,
      // then null for the marker parameter of the synthetic constructor.
      return localConstructor.newInstance(
          title ?: throw Util.missingProperty("title", "title", reader),
          category,
          visibility,
          showInMessage,
          coverUrl,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property in declaration order, null ones included; a null value_ itself is
   * rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: LiveRoomCreateRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("visibility")
    nullableIntAdapter.toJson(writer, value_.visibility)
    writer.name("showInMessage")
    booleanAdapter.toJson(writer, value_.showInMessage)
    writer.name("coverUrl")
    nullableStringAdapter.toJson(writer, value_.coverUrl)
    writer.endObject()
  }
}
