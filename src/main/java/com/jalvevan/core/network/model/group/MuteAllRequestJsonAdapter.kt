package com.jalvevan.core.network.model.group

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [MuteAllRequest].
 *
 * This class is responsible for serializing and deserializing [MuteAllRequest] objects
 * to and from JSON.
 */
class MuteAllRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MuteAllRequest>() {
    /**
     * Options for reading the JSON object.
     *
     * "id": The ID.
     * "isMuted": The muted status.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "isMuted",
        )

    /**
     * Adapter for the ID.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "id",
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
        // Capacity 36 is the exact length: 21 for "GeneratedJsonAdapter(", 14 for
        // "MuteAllRequest", 1 for ')'.
        return (
            buildString(
                capacity = 36,
            ) {
                append("GeneratedJsonAdapter(")
                append("MuteAllRequest")
                append(')')
            }
        )
    }

    /**
     * Deserializes a [MuteAllRequest] from the given [reader].
     *
     * @param reader The [JsonReader] to read from.
     * @return The deserialized [MuteAllRequest].
     * @throws JsonDataException if a required field is missing or null.
     */
    override fun fromJson(reader: JsonReader): MuteAllRequest {
        // Null marks a key not yet seen. If a key repeats, its last value wins.
        var id: Long? = null
        var isMuted: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow the order of names in options, so 0 is "id" and 1 is "isMuted".
            when (reader.selectName(options)) {
                0 -> {
                    id =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                }

                1 -> {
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
        // Both keys are required. A missing one throws only after the whole object is read.
        return MuteAllRequest(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            isMuted = isMuted ?: throw Util.missingProperty("isMuted", "isMuted", reader),
        )
    }

    /**
     * Serializes a [MuteAllRequest] into JSON using the provided [writer].
     *
     * @param writer The [JsonWriter] to write to.
     * @param request The [MuteAllRequest] to serialize.
     * @throws NullPointerException if the request is null.
     */
    override fun toJson(
        writer: JsonWriter,
        request: MuteAllRequest?,
    ) {
        // Callers that may hold a null request must wrap this adapter with nullSafe().
        request ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, request.id)
        writer.name("isMuted")
        booleanAdapter.toJson(writer, request.isMuted)
        writer.endObject()
    }
}
