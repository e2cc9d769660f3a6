/*
 * Moshi adapter for VideoUploadResponse. Reading marks each of the five fields it finds in a bit
 * mask. When all five are present, it builds the object directly. Otherwise it calls the Kotlin
 * defaults constructor through reflection, which is looked up once and kept in constructorRef.
 * Writing emits the five fields in a fixed order through the same shared value adapters.
 */
package com.jalvevan.core.network.model.file

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoUploadResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoUploadResponse>() {
    /**
     * The position of each name here is the index that selectName returns and the when branch that
     * handles it, so reordering means updating both.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("videoUrl", "url", "coverUrl", "duration", "size")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "videoUrl")

    /**
     * Duration and size use boxed types so a JSON null stays null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "duration")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "size")

    /**
     * Null until the first partial object is read, then reused; volatile so other threads see the
     * stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<VideoUploadResponse>? = null

    public override fun fromJson(reader: JsonReader): VideoUploadResponse {
        // -1 sets every bit; reading field n clears bit n, so a set bit later tells the
        // constructor to use that parameter's default.
        var mask = -1
        var videoUrl: String? = null
        var url: String? = null
        var coverUrl: String? = null
        var duration: Int? = null
        var size: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    videoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    coverUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    duration = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    size = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                -1 -> {
                    // An unknown name is left unconsumed by selectName, so it and its value are
                    // both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE0 means bits 0x1 to 0x10 were all cleared, so all five fields were read.
        if (mask == 0xFFFFFFE0.toInt()) {
            return VideoUploadResponse(
                videoUrl = videoUrl,
                url = url,
                coverUrl = coverUrl,
                duration = duration,
                size = size
            )
        } else {
            // For {"videoUrl":"v","size":5} the mask ends as 0xFFFFFFEE, so url, coverUrl and
            // duration get their defaults through this constructor, whose last two parameters are
            // the int mask and a marker passed as null.
            val localConstructor: Constructor<VideoUploadResponse> = this.constructorRef ?:
                    VideoUploadResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaObjectType,
                    Long::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(videoUrl, url, coverUrl, duration, size, mask, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: VideoUploadResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five names are always written; null values are kept or dropped according to the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("videoUrl")
        nullableStringAdapter.toJson(writer, value_.videoUrl)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("coverUrl")
        nullableStringAdapter.toJson(writer, value_.coverUrl)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value_.duration)
        writer.name("size")
        nullableLongAdapter.toJson(writer, value_.size)
        writer.endObject()
    }

    /**
     * 41 is the exact length: 21 for the prefix, 19 for the class name and 1 for the closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("VideoUploadResponse").append(')') }
}
