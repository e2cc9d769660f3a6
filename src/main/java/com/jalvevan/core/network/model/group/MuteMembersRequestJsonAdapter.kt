package com.jalvevan.core.network.model.group

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [MuteMembersRequest].
 *
 * This class is responsible for serializing and deserializing [MuteMembersRequest] objects
 * to and from JSON.
 */
class MuteMembersRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MuteMembersRequest>() {
    /**
     * Options for reading the JSON object.
     *
     * "groupId": The ID of the group.
     * "userIds": The IDs of the members.
     * "isMuted": Whether the members should be muted.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "groupId",
            "userIds",
            "isMuted",
        )

    /**
     * Adapter for the group ID.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "groupId",
        )

    /**
     * Adapter for the member IDs.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Long::class.javaObjectType,
            ),
            emptySet(),
            "userIds",
        )

    /**
     * Adapter for the muted status.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "isMuted",
        )

    /**
     * Returns a string representation of the generated JSON adapter.
     *
     * @return A string containing the name of the generated adapter.
     */
    override fun toString(): String {
        // Capacity 40 is the exact length: 21 for "GeneratedJsonAdapter(", 18 for
        // "MuteMembersRequest", 1 for ')'.
        return (
            buildString(
                capacity = 40,
            ) {
                append("GeneratedJsonAdapter(")
                append("MuteMembersRequest")
                append(')')
            }
        )
    }

    /**
     * Deserializes a [MuteMembersRequest] from the given [reader].
     *
     * @param reader The [JsonReader] to read from.
     * @return The deserialized [MuteMembersRequest].
     * @throws JsonDataException if a required field is missing or null.
     */
    override fun fromJson(reader: JsonReader): MuteMembersRequest {
        // Null marks a key not yet seen. If a key repeats, its last value wins.
        var groupId: Long? = null
        var userIds: List<Long>? = null
        var isMuted: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow the order of names in options: 0 is groupId, 1 is userIds, 2 is
            // isMuted.
            when (reader.selectName(options)) {
                0 -> {
                    groupId =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "groupId",
                            "groupId",
                            reader,
                        )
                }

                1 -> {
                    // An explicit JSON null fails here. An empty array is accepted, since nothing
                    // checks its size.
                    userIds =
                        listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "userIds",
                            "userIds",
                            reader,
                        )
                }

                2 -> {
                    // A JSON null for isMuted fails here and is never read as false.
                    isMuted =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isMuted",
                            "isMuted",
                            reader,
                        )
                }

                -1 -> {
                    // On -1, selectName has not consumed the unknown name, so the name is skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three keys are required. They are checked in this order after the object is read, so
        // the first missing one throws.
        return MuteMembersRequest(
            groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
            userIds = userIds ?: throw Util.missingProperty("userIds", "userIds", reader),
            isMuted = isMuted ?: throw Util.missingProperty("isMuted", "isMuted", reader),
        )
    }

    /**
     * Serializes a [MuteMembersRequest] into JSON using the provided [writer].
     *
     * @param writer The [JsonWriter] to write to.
     * @param request The [MuteMembersRequest] to serialize.
     * @throws NullPointerException if the request is null.
     */
    override fun toJson(
        writer: JsonWriter,
        request: MuteMembersRequest?,
    ) {
        // Callers that may hold a null request must wrap this adapter with nullSafe().
        request ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are always written in this order, while fromJson accepts them in any order.
        writer.name("groupId")
        longAdapter.toJson(writer, request.groupId)
        writer.name("userIds")
        listOfLongAdapter.toJson(writer, request.userIds)
        writer.name("isMuted")
        booleanAdapter.toJson(writer, request.isMuted)
        writer.endObject()
    }
}
