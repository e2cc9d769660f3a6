/*
 * Converts FileUploadResponse to and from JSON with Moshi. fromJson reads the object once, stores
 * each matched value in a local and clears one mask bit per field found. It then uses the primary
 * constructor if all seven fields appeared, or else the Kotlin defaults constructor, which it
 * finds by reflection and caches in constructorRef. toJson writes the same seven fields back using
 * the same three value adapters.
 */
package com.jalvevan.core.network.model.file

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FileUploadResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FileUploadResponse>() {
    /**
     * Option indexes 0 to 6 must line up with the when branches and with mask bits 0x1 to 0x40 in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("originUrl", "thumbUrl",
            "url", "name", "size", "width", "height")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "originUrl")

    /**
     * Boxed Long and Int types let a JSON null for size, width or height come back as null rather
     * than a primitive zero.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "size")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "width")

    /**
     * Caches the reflective defaults constructor after its first lookup; volatile so a reference
     * stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<FileUploadResponse>? = null

    public override fun fromJson(reader: JsonReader): FileUploadResponse {
        // All 32 bits start set, and each field read clears its own bit, so the bits still set at
        // the end mark parameters that should take their defaults.
        var mask = -1
        var originUrl: String? = null
        var thumbUrl: String? = null
        var url: String? = null
        var name: String? = null
        var size: Long? = null
        var width: Int? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    originUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    thumbUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    size = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                -1 -> {
                    // selectName returns -1 for a name not in options without consuming it, so
                    // both the name and its value are skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF80 has the low seven bits cleared, meaning every field was present, so no
        // defaults are needed.
        if (mask == 0xFFFFFF80.toInt()) {
            return FileUploadResponse(
                originUrl = originUrl,
                thumbUrl = thumbUrl,
                url = url,
                name = name,
                size = size,
                width = width,
                height = height
            )
        } else {
            // The synthetic constructor takes the seven values, an int mask and a marker; for
            // {"url":"a"} the mask is 0xFFFFFFFB, so every parameter except url takes its default.
            val localConstructor: Constructor<FileUploadResponse> = this.constructorRef ?:
                    FileUploadResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Long::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(originUrl, thumbUrl, url, name, size, width, height,
                    mask, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: FileUploadResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null; whether the nulls reach the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("originUrl")
        nullableStringAdapter.toJson(writer, value_.originUrl)
        writer.name("thumbUrl")
        nullableStringAdapter.toJson(writer, value_.thumbUrl)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("size")
        nullableLongAdapter.toJson(writer, value_.size)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.endObject()
    }

    /**
     * Capacity 40 is the exact length: 21 characters of prefix, 18 of class name and 1 closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("FileUploadResponse").append(')') }
}
