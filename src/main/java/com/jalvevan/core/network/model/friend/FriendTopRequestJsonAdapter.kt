/*
 * Converts FriendTopRequest to and from a JSON object with Moshi. fromJson reads the keys in any
 * order into nullable locals, skips unknown keys, and builds the object only after the closing
 * brace. toJson writes both keys in a fixed order. Both fields are required, so a JSON null or a
 * missing key raises an error.
 */
package com.jalvevan.core.network.model.friend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FriendTopRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FriendTopRequest>() {
    /**
     * selectName returns an index into this list: 0 is friendId and 1 is isTop. Keep it in step
     * with the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("friendId", "isTop")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "friendId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isTop")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("FriendTopRequest")
        append(')')
    }

    override fun fromJson(reader: JsonReader): FriendTopRequest {
        var friendId: Long? = null
        var isTop: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name gives -1, so both the name and its whole value, including
                    // any nested object or array, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> friendId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("friendId",
                    "friendId", reader)
                1 -> isTop = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isTop",
                    "isTop", reader)
            }
        }
        reader.endObject()
        // Missing keys are caught only here, after the object is fully read, so a request with
        // only isTop fails on friendId.
        return FriendTopRequest(
            friendId = friendId ?: throw Util.missingProperty("friendId", "friendId", reader),
            isTop = isTop ?: throw Util.missingProperty("isTop", "isTop", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FriendTopRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("friendId")
        longAdapter.toJson(writer, value_.friendId)
        writer.name("isTop")
        booleanAdapter.toJson(writer, value_.isTop)
        writer.endObject()
    }
}
