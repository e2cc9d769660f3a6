/*
 * Converts StickerAlbumResponse to and from JSON objects through Moshi. fromJson reads keys in any
 * order and skips unknown ones. It tracks which of the four defaulted fields arrived in a bit
 * mask. Once the object closes it requires id and builds the album directly if all four arrived,
 * otherwise through the cached reflective defaults constructor. toJson writes the five properties
 * in declaration order.
 */
package com.jalvevan.core.network.model.sticker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class StickerAlbumResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StickerAlbumResponse>() {
    /**
     * Indices returned by selectName follow this order and must stay in step with the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "cover", "logoUrl", "count")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "count")

    @Volatile
    private var constructorRef: Constructor<StickerAlbumResponse>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("StickerAlbumResponse").append(')') }

    override fun fromJson(reader: JsonReader): StickerAlbumResponse {
        var id: Long? = null
        var name: String? = null
        var cover: String? = null
        var logoUrl: String? = null
        // count starts at 0, the declared default, and is only ever reassigned a non-null value,
        // so the cast in the direct-constructor branch cannot meet null.
        var count: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                      reader)
              }
              1 -> {
                  name = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 2.inv()
              }
              2 -> {
                  cover = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 4.inv()
              }
              3 -> {
                  logoUrl = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 8.inv()
              }
              4 -> {
                  // count is non-nullable, so unlike name, cover and logoUrl, a JSON null here
                  // fails the whole parse instead of falling back to 0.
                  count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                      "count", reader)
                  mask0 = mask0 and 16.inv()
              }
              -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
              }
          }
        }
        reader.endObject()
        // 0xffffffe1 is -1 with bits 1 to 4 cleared, meaning name, cover, logoUrl and count all
        // appeared. Example: id and count alone give -1 and 16.inv(), which is 0xffffffef, so the
        // reflective path supplies the three string defaults.
        if (mask0 == 0xffffffe1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return StickerAlbumResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                cover = cover,
                logoUrl = logoUrl,
                count = count as Int
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<StickerAlbumResponse> =
                this.constructorRef ?: StickerAlbumResponse::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType, String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          // Arguments are the five properties, then the mask, then a null marker; each parameter
          // whose bit is still set takes its declared default instead of the value passed.
          return localConstructor.newInstance(
              id ?: throw Util.missingProperty("id", "id", reader),
              name,
              cover,
              logoUrl,
              count,
              mask0,
              null
          )
      }
    }

    /**
     * No mask is needed on output: all five names are written every time, and count is always
     * written as a number.
     */
    override fun toJson(writer: JsonWriter, value_: StickerAlbumResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("cover")
        nullableStringAdapter.toJson(writer, value_.cover)

        writer.name("logoUrl")
        nullableStringAdapter.toJson(writer, value_.logoUrl)

        writer.name("count")
        intAdapter.toJson(writer, value_.count)

        writer.endObject()
    }
}
