/*
 * Converts StickerResponse to and from JSON with Moshi. fromJson reads keys into locals and clears
 * one mask bit for each optional property it sees. If all five optionals were present it calls the
 * primary constructor; otherwise it calls the Kotlin default-arguments constructor, found by
 * reflection and cached in constructorRef. toJson writes every property in a fixed order through
 * the per-type adapters, and the options table fixes the index each key maps to.
 */
package com.jalvevan.core.network.model.sticker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StickerResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StickerResponse>() {
    /**
     * Key order here sets the indexes selectName returns, so reordering it means renumbering the
     * when branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "albumId", "name", "url", "imageUrl", "thumbUrl")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    /**
     * The boxed Long type lets this adapter read and write null, while the primitive adapter above
     * serves the required id.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "albumId")

    /**
     * This one string adapter is shared by name, url, imageUrl and thumbUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.javaObjectType, emptySet(), "name")

    /**
     * It is cached after the first default-arguments construction; concurrent first calls may each
     * look it up, and the last write stays.
     */
    @Volatile
    private var constructorRef: Constructor<StickerResponse>? = null

    override fun fromJson(reader: JsonReader): StickerResponse {
        var id: Long? = null
        var albumId: Long? = null
        var name: String? = null
        var url: String? = null
        var imageUrl: String? = null
        var thumbUrl: String? = null
        // Each cleared bit marks a parameter read from JSON; set bits fall back to defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the value read earlier.
            when (reader.selectName(options)) {
                // A JSON null for id throws here, and an absent id throws missingProperty after
                // the object ends; id clears no mask bit, so bit 0 stays set.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    // An explicit JSON null still clears the bit, so null is passed rather than
                    // the default.
                    albumId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    thumbUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                -1 -> {
                    // selectName returns -1 for keys not in options, so their name and value are
                    // skipped and extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFC1 has bits 1–5 clear and bit 0 set, meaning every optional key was read; with
        // only id and name read, mask0 is 0xFFFFFFFB, so the else branch runs and albumId, url,
        // imageUrl and thumbUrl take their defaults.
        if (mask0 == 0xFFFFFFC1.toInt()) {
            return StickerResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                albumId = albumId,
                name = name,
                url = url,
                imageUrl = imageUrl,
                thumbUrl = thumbUrl,
            )
        } else {
            // The synthetic constructor takes the six properties, the mask and a marker; set mask
            // bits tell it which arguments to replace with defaults.
            val localConstructor = constructorRef ?: StickerResponse::class.java
                .getDeclaredConstructor(Long::class.javaPrimitiveType, Long::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader), albumId, name, url, imageUrl, thumbUrl, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: StickerResponse?,
    ) {
        // Null input is rejected; callers that need null output wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in declaration order, and null ones go to the writer as null
        // values.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("albumId")
        nullableLongAdapter.toJson(writer, value_.albumId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("thumbUrl")
        nullableStringAdapter.toJson(writer, value_.thumbUrl)
        writer.endObject()
    }

    /**
     * Capacity 37 matches the output: 21 characters of prefix, 15 of class name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("StickerResponse").append(')')
    }
}
