/*
 * Converts VideoJsonContent to and from a JSON object with Moshi, reading the two URLs with a
 * nullable String adapter and duration with a nullable Int adapter. fromJson clears one mask bit
 * per known key it meets and skips unknown keys. It calls the plain constructor only when all
 * three keys appeared. Otherwise it calls the reflective default-argument constructor, cached
 * after its first lookup, so absent keys keep their declared defaults.
 */
package com.jalvevan.feature.chat.domain.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoJsonContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoJsonContent>() {
    /**
     * The index of each name here drives the when branch, the mask bit and the constructor
     * argument position, so these three must stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("videoUrl", "coverUrl", "duration")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "videoUrl")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "duration")

    @Volatile
    private var constructorRef: Constructor<VideoJsonContent>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("VideoJsonContent").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoJsonContent {
        // Every bit starts set, and each key read clears its own bit. Example: {"videoUrl":"a"}
        // leaves -1 and ~1 = 0xFFFFFFFE.
        var mask: Int = -1
        var videoUrl: String? = null
        var coverUrl: String? = null
        var duration: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    videoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    coverUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    // A JSON null for duration clears the bit and stores null, so the explicit
                    // null wins over any default.
                    duration = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // Equality with 0xFFFFFFF8 needs all three low bits cleared, so the 0xFFFFFFFE example
        // goes to the reflective branch.
        if (mask == 0xFFFFFFF8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return VideoJsonContent(
                videoUrl = videoUrl,
                coverUrl = coverUrl,
                duration = duration,
            )
        } else {
            val localConstructor: Constructor<VideoJsonContent> = this.constructorRef ?:
            VideoJsonContent::class.java.getDeclaredConstructor(String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask tells the constructor which parameters to default: in the 0xFFFFFFFE
            // example bits 1 and 2 are set, so coverUrl and duration take their defaults and only
            // videoUrl keeps the parsed value.
            return localConstructor.newInstance(videoUrl, coverUrl, duration, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VideoJsonContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three names are written in a fixed order, and null values are kept or dropped
        // according to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("videoUrl")
        nullableStringAdapter.toJson(writer, value_.videoUrl)
        writer.name("coverUrl")
        nullableStringAdapter.toJson(writer, value_.coverUrl)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value_.duration)
        writer.endObject()
    }
}
