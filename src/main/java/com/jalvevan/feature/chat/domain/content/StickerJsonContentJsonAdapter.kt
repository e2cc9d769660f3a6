/*
 * Converts StickerJsonContent to and from a JSON object with Moshi, passing each value to a
 * nullable Long, String or Int adapter taken from the supplied Moshi instance. fromJson reads keys
 * in any order and records in a bit mask which of the eight known keys appeared. When every key
 * was present it calls the normal constructor. Otherwise it calls Kotlin's default-argument
 * constructor, looked up by reflection once and cached, so absent keys keep their declared
 * defaults. toJson writes all eight properties in a fixed order.
 */
package com.jalvevan.feature.chat.domain.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StickerJsonContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StickerJsonContent>() {
    /**
     * The order of names here fixes the index selectName returns. The when branches, the mask bits
     * and the constructor argument slots all follow that index, so reordering one without the
     * others puts values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "albumId", "name", "imageUrl", "url", "thumbUrl", "width", "height")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "width")

    @Volatile
    private var constructorRef: Constructor<StickerJsonContent>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("StickerJsonContent").append(')')
    }

    override fun fromJson(reader: JsonReader): StickerJsonContent {
        // Starts with every bit set, and reading key i clears bit i, so a low bit still set
        // afterwards means that key never appeared. Example: reading only id and name gives -1 and
        // ~1 and ~4 = 0xFFFFFFFA.
        var mask: Int = -1
        var id: Long? = null
        var albumId: Long? = null
        var name: String? = null
        var imageUrl: String? = null
        var url: String? = null
        var thumbUrl: String? = null
        var width: Int? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are discarded together with their whole value, nested or not.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null stores null and still clears the bit, so it replaces
                    // the default instead of falling back to it. A repeated key just overwrites
                    // the earlier value.
                    id = nullableLongAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    albumId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    thumbUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF00 is the mask with exactly the eight low bits cleared, meaning all eight keys
        // were seen.
        if (mask == 0xFFFFFF00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return StickerJsonContent(
                id = id,
                albumId = albumId,
                name = name,
                imageUrl = imageUrl,
                url = url,
                thumbUrl = thumbUrl,
                width = width,
                height = height,
            )
        }
        // Looks up the constructor that takes the eight properties, an int mask and a marker.
        // These parameter types must match the declared property types exactly, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<StickerJsonContent> = this.constructorRef ?:
        StickerJsonContent::class.java.getDeclaredConstructor(Long::class.javaObjectType,
            Long::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Ten slots: the eight values, the mask at 8 and null for the marker at 9. Each set bit in
        // the mask makes the constructor use that parameter's default and ignore its slot, so in
        // the 0xFFFFFFFA example albumId, imageUrl, url, thumbUrl, width and height take their
        // defaults.
        val components: Array<Any?> = arrayOfNulls(10)
        components[0] = id
        components[1] = albumId
        components[2] = name
        components[3] = imageUrl
        components[4] = url
        components[5] = thumbUrl
        components[6] = width
        components[7] = height
        components[8] = mask
        components[9] = null
        return localConstructor.newInstance(*components)
    }

    override fun toJson(writer: JsonWriter, value_: StickerJsonContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null, and the JsonWriter's serializeNulls
        // setting decides whether such a null-valued name reaches the output.
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("albumId")
        nullableLongAdapter.toJson(writer, value_.albumId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("thumbUrl")
        nullableStringAdapter.toJson(writer, value_.thumbUrl)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.endObject()
    }
}
