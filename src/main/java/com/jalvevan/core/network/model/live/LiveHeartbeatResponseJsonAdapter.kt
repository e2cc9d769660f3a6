/*
 * Converts LiveHeartbeatResponse to and from a JSON object with two long fields. fromJson records
 * in a bit mask which fields it read. When both are present it calls the plain constructor;
 * otherwise it uses a reflectively found defaults constructor, cached in constructorRef. toJson
 * always writes both fields.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveHeartbeatResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LiveHeartbeatResponse>() {

    @Volatile
    private var constructorRef: Constructor<LiveHeartbeatResponse>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("viewerCount", "likeCount")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "viewerCount")

    override fun fromJson(reader: JsonReader): LiveHeartbeatResponse {
        var viewerCount = 0L
        var likeCount = 0L
        // Bit n is cleared once parameter n was read; bits still set use the class defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow the key order in options. A repeated key is read again, and its later
            // value wins.
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present but holds JSON null throws instead of taking the
                    // default.
                    viewerCount = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("viewerCount", "viewerCount", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    likeCount = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("likeCount", "likeCount", reader)
                    mask = mask and 2.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // -4 has every bit set except bits 0 and 1, so it means both fields were read. If only
        // viewerCount is present, the mask stays -2 and control takes the reflective path below.
        if (mask == -4) {
            return LiveHeartbeatResponse(
                viewerCount = viewerCount,
                likeCount = likeCount,
            )
        }
        val constructor = constructorRef
            ?: LiveHeartbeatResponse::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The mask tells the constructor which arguments to replace with defaults, and the
        // trailing null fills the marker parameter.
        return constructor.newInstance(viewerCount, likeCount, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: LiveHeartbeatResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("viewerCount"); longAdapter.toJson(writer, value.viewerCount)
        writer.name("likeCount"); longAdapter.toJson(writer, value.likeCount)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LiveHeartbeatResponse)"
}
