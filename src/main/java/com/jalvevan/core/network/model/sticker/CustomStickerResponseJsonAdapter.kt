/*
 * Converts CustomStickerResponse to and from JSON objects through Moshi. fromJson walks the object
 * once. It matches each key against a fixed name table, stores the value and clears one mask bit
 * for each optional field it sees. After the object closes it checks id and builds the instance:
 * directly when every optional key appeared, otherwise through the class's defaults constructor,
 * found by reflection and cached. toJson writes all eight properties in a fixed order with the
 * same per-type adapters.
 */
package com.jalvevan.core.network.model.sticker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class CustomStickerResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomStickerResponse>() {
    /**
     * selectName returns a key's position in this list or -1, so this order must match the when
     * branches in fromJson; reordering one without the other stores values in the wrong
     * properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id",
            "stickerId",
            "albumId",
            "name",
            "imageUrl",
            "thumbUrl",
            "width",
            "height")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
        emptySet(), "stickerId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "width")

    @Volatile
    private var constructorRef: Constructor<CustomStickerResponse>? = null

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("CustomStickerResponse").append(')') }

    override fun fromJson(reader: JsonReader): CustomStickerResponse {
        var id: Long? = null
        var stickerId: Long? = null
        var albumId: Long? = null
        var name: String? = null
        var imageUrl: String? = null
        var thumbUrl: String? = null
        var width: Int? = null
        var height: Int? = null
        // Starts with every bit set; bit n stands for constructor parameter n and reading optional
        // key n clears it, so bits still set mark parameters whose default must apply. A repeated
        // key just overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  // id has no mask bit because it has no default; a JSON null for it is rejected
                  // here, while a missing key is only caught after the object ends.
                  id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                      reader)
              }
              1 -> {
                  stickerId = nullableLongAdapter.fromJson(reader)
                  // An explicit JSON null still clears the bit, so null is passed as given rather
                  // than the default, which here is also null.
                  mask0 = mask0 and 2.inv()
              }
              2 -> {
                  albumId = nullableLongAdapter.fromJson(reader)
                  mask0 = mask0 and 4.inv()
              }
              3 -> {
                  name = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 8.inv()
              }
              4 -> {
                  imageUrl = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 16.inv()
              }
              5 -> {
                  thumbUrl = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 32.inv()
              }
              6 -> {
                  width = nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 64.inv()
              }
              7 -> {
                  height = nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 128.inv()
              }
              -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
              }
          }
        }
        reader.endObject()
        // 0xffffff01 means bits 1 to 7 are all cleared, leaving only bit 0 for id and the unused
        // high bits. Example: a body with only id and name gives -1 and 8.inv(), which is
        // 0xfffffff7, so the reflective path runs.
        if (mask0 == 0xffffff01.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CustomStickerResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                stickerId = stickerId,
                albumId = albumId,
                name = name,
                imageUrl = imageUrl,
                thumbUrl = thumbUrl,
                width = width,
                height = height
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CustomStickerResponse> =
                this.constructorRef ?: CustomStickerResponse::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType, Long::class.javaObjectType,
                        Long::class.javaObjectType, String::class.java, String::class.java,
                        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          // The defaults constructor takes the eight values, then the mask, then a null marker,
          // and uses the declared default for each parameter whose bit is still set.
          return localConstructor.newInstance(
              id ?: throw Util.missingProperty("id", "id", reader),
              stickerId,
              albumId,
              name,
              imageUrl,
              thumbUrl,
              width,
              height,
              mask0,
              null
          )
      }
    }

    /**
     * Emits all eight names in declaration order; for null properties the nullable adapters write
     * a null value, which the writer keeps or drops according to its serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: CustomStickerResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)

        writer.name("stickerId")
        nullableLongAdapter.toJson(writer, value_.stickerId)

        writer.name("albumId")
        nullableLongAdapter.toJson(writer, value_.albumId)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)

        writer.name("thumbUrl")
        nullableStringAdapter.toJson(writer, value_.thumbUrl)

        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)

        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)

        writer.endObject()
    }
}
