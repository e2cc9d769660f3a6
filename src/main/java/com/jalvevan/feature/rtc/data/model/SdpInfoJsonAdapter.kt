/*
 * Converts SdpInfo to and from a two-key JSON object, using one String adapter for both values.
 * fromJson accepts the keys in any order and skips unknown ones. Both keys must be present and
 * non-null.
 */
package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SdpInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SdpInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "sdp")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("SdpInfo").append(')')
    }

    /**
     * A key holding JSON null fails at once via unexpectedNull. A key that never appears fails via
     * missingProperty after the object ends. If a key is repeated, the last value is kept.
     */
    override fun fromJson(reader: JsonReader): SdpInfo {
        var type: String? = null
        var sdp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> sdp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdp", "sdp", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SdpInfo(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            sdp = sdp ?: throw Util.missingProperty("sdp", "sdp", reader))
    }

    /**
     * Passing null throws instead of writing a JSON null; the output always lists type before sdp.
     */
    override fun toJson(writer: JsonWriter, value_: SdpInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("sdp")
        stringAdapter.toJson(writer, value_.sdp)
        writer.endObject()
    }
}
