/*
 * Converts StarEntranceResponse to and from JSON objects for Moshi. Reading matches each key
 * against a fixed name table and decodes the value with one of three adapters fetched at
 * construction. Each defaulted field it sees clears a bit in a mask. After the object ends, the
 * mask picks either a plain constructor call or a reflective call to the Kotlin defaults
 * constructor, whose lookup is cached. Writing emits the keys in declaration order.
 */
package com.jalvevan.core.network.model.star

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class StarEntranceResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StarEntranceResponse>() {
  /**
   * selectName returns positions in this list, so the order must match the when branches in
   * fromJson: 0 is id, 6 is sort.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "icon", "type",
      "moduleCode", "url", "sort")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "sort")

  @Volatile
  private var constructorRef: Constructor<StarEntranceResponse>? = null

  /**
   * 42 is the exact length: 21 for the prefix, 20 for the class name, 1 for the parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("StarEntranceResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): StarEntranceResponse {
    var id: Long? = null
    // Bit k stands for constructor parameter k; starting at -1 sets every bit, and each decoded
    // defaulted field clears its own bit, so a bit still set means use the default.
    var mask0 = -1
    var name: String? = null
    var icon: String? = null
    var type: String? = null
    var moduleCode: String? = null
    var url: String? = null
    var sort: Int? = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for id is rejected here; an absent id is only caught after the
          // loop.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          // 0xfffffffd is -1 with bit 1 cleared; the branches below clear bits 2 to 6 the same
          // way.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          moduleCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleCode",
              "moduleCode", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff81 is -1 with bits 1 to 6 cleared, so it matches only when all six defaulted keys
    // were read; bit 0 belongs to id, which has no default and is never cleared.
    if (mask0 == 0xffffff81.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return StarEntranceResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name!!,
        icon = icon!!,
        type = type!!,
        moduleCode = moduleCode!!,
        url = url!!,
        sort = sort!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<StarEntranceResponse> = this.constructorRef ?:
          StarEntranceResponse::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For input {"id":5,"name":"a"} the mask is 0xfffffffd, so icon, type, moduleCode, url and
      // sort take their defaults and the values in their slots are ignored; the trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          icon,
          type,
          moduleCode,
          url,
          sort,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: StarEntranceResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("moduleCode")
    stringAdapter.toJson(writer, value_.moduleCode)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("sort")
    intAdapter.toJson(writer, value_.sort)
    writer.endObject()
  }
}
