/*
 * Converts ForwardMessageRequest to and from a JSON object with the fields recvId, type and
 * content. Each value goes through a Long, Int or String adapter taken from the Moshi instance
 * when the adapter is built. Reading accepts the fields in any order and collects them into
 * nullable locals. The object is built only after the whole JSON object has been consumed, and all
 * three fields must be present. Writing always emits the three fields in the same fixed order.
 */
package com.jalvevan.core.network.model.friend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ForwardMessageRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<ForwardMessageRequest>() {
    /**
     * Positions 0, 1 and 2 in this list match the branches in fromJson, so reordering the names
     * would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recvId", "type", "content")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "recvId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "content")

    override public fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("ForwardMessageRequest").append(')') }

    override public fun fromJson(reader: JsonReader): ForwardMessageRequest {
        var recvId: Long? = null
        var type: Int? = null
        var content: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any field throws instead of being stored, because none
                // of the properties is nullable.
                0 -> recvId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recvId",
                        "recvId", reader)
                1 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                2 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                        "content", reader)
                -1 -> {
                    // selectName returns -1 for an unknown name, and skipping both the name and
                    // its value lets extra fields pass without failing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field missing from the input throws here, and a field that appears twice keeps its
        // last value.
        return ForwardMessageRequest(
            recvId = recvId ?: throw Util.missingProperty("recvId", "recvId", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override public fun toJson(writer: JsonWriter, value_: ForwardMessageRequest?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recvId")
        longAdapter.toJson(writer, value_.recvId)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
