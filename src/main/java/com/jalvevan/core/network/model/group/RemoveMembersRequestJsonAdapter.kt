package com.jalvevan.core.network.model.group

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [RemoveMembersRequest].
 *
 * This class is responsible for serializing and deserializing [RemoveMembersRequest] objects
 * to and from JSON.
 */
class RemoveMembersRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoveMembersRequest>() {
    /**
     * Options for reading the JSON object.
     *
     * "groupId": The ID of the group.
     * "userIds": The IDs of the members to be removed.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "groupId",
            "userIds",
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
     * Returns a string representation of the generated JSON adapter.
     *
     * @return A string containing the name of the generated adapter.
     */
    override fun toString(): String {
        // Capacity 42 is the exact length: 21 for "GeneratedJsonAdapter(", 20 for
        // "RemoveMembersRequest", 1 for ')'.
        return (
            buildString(
                capacity = 42,
            ) {
                append("GeneratedJsonAdapter(")
                append("RemoveMembersRequest")
                append(')')
            }
        )
    }

    /**
     * Deserializes a [RemoveMembersRequest] from the given [reader].
     *
     * @param reader The [JsonReader] to read from.
     * @return The deserialized [RemoveMembersRequest].
     * @throws JsonDataException if a required field is missing or null.
     */
    override fun fromJson(reader: JsonReader): RemoveMembersRequest {
        // Null marks a key not yet seen. If a key repeats, its last value wins.
        var groupId: Long? = null
        var userIds: List<Long>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow the order of names in options, so reordering one side sends values to
            // the wrong field.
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

                -1 -> {
                    // On -1, selectName has not consumed the unknown name, so the name is skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported only after the whole object is read, with groupId checked
        // before userIds.
        return RemoveMembersRequest(
            groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
            userIds = userIds ?: throw Util.missingProperty("userIds", "userIds", reader),
        )
    }

    /**
     * Serializes a [RemoveMembersRequest] into JSON using the provided [writer].
     *
     * @param writer The [JsonWriter] to write to.
     * @param request The [RemoveMembersRequest] to serialize.
     * @throws NullPointerException if the request is null.
     */
    override fun toJson(
        writer: JsonWriter,
        request: RemoveMembersRequest?,
    ) {
        // Callers that may hold a null request must wrap this adapter with nullSafe().
        request ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are always written in this order, while fromJson accepts them in any order.
        writer.name("groupId")
        longAdapter.toJson(writer, request.groupId)
        writer.name("userIds")
        listOfLongAdapter.toJson(writer, request.userIds)
        writer.endObject()
    }
}
