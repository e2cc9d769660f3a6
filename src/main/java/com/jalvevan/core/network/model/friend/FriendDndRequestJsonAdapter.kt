/*
 * Reads and writes FriendDndRequest as a JSON object with the fields friendId and isDnd. It uses
 * Long and Boolean adapters taken from the Moshi instance when the adapter is built. fromJson
 * accepts the fields in any order and requires both of them. toJson writes friendId first and then
 * isDnd.
 */
package com.jalvevan.core.network.model.friend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FriendDndRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FriendDndRequest>() {
    /**
     * Option index 0 is friendId and index 1 is isDnd, matching the branches of the when in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("friendId", "isDnd")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "friendId")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isDnd")

    override public fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("FriendDndRequest").append(')') }

    override public fun fromJson(reader: JsonReader): FriendDndRequest {
        var friendId: Long? = null
        var isDnd: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> friendId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("friendId",
                        "friendId", reader)
                // A JSON null for isDnd throws instead of falling back to a default, because the
                // property is a non-null Boolean.
                1 -> isDnd = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDnd",
                        "isDnd", reader)
                -1 -> {
                    // Names that match no option are skipped together with their values, so a key
                    // that differs from these exact spellings is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FriendDndRequest(
            friendId = friendId ?: throw Util.missingProperty("friendId", "friendId", reader),
            isDnd = isDnd ?: throw Util.missingProperty("isDnd", "isDnd", reader)
        )
    }

    override public fun toJson(writer: JsonWriter, value_: FriendDndRequest?): Unit {
        // A null value is rejected here, so callers that need to write null must wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("friendId")
        longAdapter.toJson(writer, value_.friendId)
        writer.name("isDnd")
        booleanAdapter.toJson(writer, value_.isDnd)
        writer.endObject()
    }
}
