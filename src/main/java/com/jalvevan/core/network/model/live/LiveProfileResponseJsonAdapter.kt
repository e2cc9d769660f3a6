/*
 * Converts LiveProfileResponse to and from a JSON object with eight keys. fromJson starts each
 * local at the same value as the data class default, overwrites the locals whose keys appear,
 * skips unknown keys, and passes all eight to the constructor by position, so no defaults mask is
 * needed. toJson writes every key in the fixed order of options.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LiveProfileResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LiveProfileResponse>() {

    /**
     * Each index matches a case in fromJson, so changing this order means renumbering those cases.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("nickname", "headImage", "handle", "followerCount", "followingCount", "likeCount", "totalLiveDuration", "recentLiveRecords")

    /**
     * This adapter is shared by nickname, headImage and handle, and it accepts JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nickname")

    /**
     * A single primitive long adapter serves all four counters, and it yields null for JSON null
     * so the caller can reject it.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "followerCount")

    /**
     * Built as the parameterized type List<LiveRoomResponse>, so each element is decoded by the
     * adapter that Moshi supplies for LiveRoomResponse.
     */
    private val recordsAdapter: JsonAdapter<List<LiveRoomResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LiveRoomResponse::class.java), emptySet(), "recentLiveRecords")

    override fun fromJson(reader: JsonReader): LiveProfileResponse {
        // These starting values copy the data class defaults, so an absent key gives the same
        // result as the defaults constructor. If a default changes in the class, change it here
        // too.
        var nickname: String? = null
        var headImage: String? = null
        var handle: String? = null
        var followerCount = 0L
        var followingCount = 0L
        var likeCount = 0L
        var totalLiveDuration = 0L
        var records: List<LiveRoomResponse> = emptyList()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> nickname = nullableStringAdapter.fromJson(reader)
                1 -> headImage = nullableStringAdapter.fromJson(reader)
                2 -> handle = nullableStringAdapter.fromJson(reader)
                // For the counters, a present key with JSON null throws rather than keeping 0. A
                // repeated key overwrites the earlier value.
                3 -> followerCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followerCount", "followerCount", reader)
                4 -> followingCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followingCount", "followingCount", reader)
                5 -> likeCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likeCount", "likeCount", reader)
                6 -> totalLiveDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalLiveDuration", "totalLiveDuration", reader)
                // An explicit null list throws, while an absent key keeps the empty list.
                7 -> records = recordsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recentLiveRecords", "recentLiveRecords", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // The arguments are positional and must follow the declaration order of
        // LiveProfileResponse, or fields of the same type would swap without any error.
        return LiveProfileResponse(nickname, headImage, handle, followerCount, followingCount, likeCount, totalLiveDuration, records)
    }

    override fun toJson(writer: JsonWriter, value: LiveProfileResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("nickname"); nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("headImage"); nullableStringAdapter.toJson(writer, value.headImage)
        writer.name("handle"); nullableStringAdapter.toJson(writer, value.handle)
        writer.name("followerCount"); longAdapter.toJson(writer, value.followerCount)
        writer.name("followingCount"); longAdapter.toJson(writer, value.followingCount)
        writer.name("likeCount"); longAdapter.toJson(writer, value.likeCount)
        writer.name("totalLiveDuration"); longAdapter.toJson(writer, value.totalLiveDuration)
        writer.name("recentLiveRecords"); recordsAdapter.toJson(writer, value.recentLiveRecords)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LiveProfileResponse)"
}
