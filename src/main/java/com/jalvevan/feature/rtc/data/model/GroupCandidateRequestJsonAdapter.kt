/*
 * Converts GroupCandidateRequest to and from a JSON object for Moshi, with one Long adapter shared
 * by groupId and userId and a String adapter for candidate. fromJson collects the three fields by
 * option index and builds the object only when all three appeared with non-null values; toJson
 * writes them back in that same order.
 */
package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupCandidateRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GroupCandidateRequest>() {
    /**
     * Indexes 0, 1 and 2 here must match the cases in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("groupId", "userId", "candidate")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
        emptySet(), "groupId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "candidate")

    override fun fromJson(reader: JsonReader): GroupCandidateRequest {
        var groupId: Long? = null
        var userId: Long? = null
        var candidate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws at once, while an absent key fails only after endObject,
                // through missingProperty.
                0 -> groupId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
                        "groupId", reader)
                1 -> userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "userId", reader)
                2 -> candidate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("candidate",
                        "candidate", reader)
                -1 -> {
                    // Keys not in options are skipped along with their value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No field has a default, so no mask or reflected constructor is needed and a direct
        // constructor call suffices.
        return GroupCandidateRequest(
            groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
            candidate = candidate ?: throw Util.missingProperty("candidate", "candidate", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: GroupCandidateRequest?) {
        // A null value throws; wrap the adapter with nullSafe() to allow null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groupId")
        longAdapter.toJson(writer, value_.groupId)
        writer.name("userId")
        longAdapter.toJson(writer, value_.userId)
        writer.name("candidate")
        stringAdapter.toJson(writer, value_.candidate)
        writer.endObject()
    }

    /**
     * 43 is the exact length of the resulting string.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("GroupCandidateRequest")
        append(')')
    }
}
