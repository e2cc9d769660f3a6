/*
 * Converts LiveRoomResponse to and from JSON objects by hand, key by key. Reading collects each
 * known key into a local nullable variable, then checks that every required property arrived
 * before calling the constructor. Writing emits all fourteen properties in a fixed order through
 * the same delegate adapters. The delegates are built once from the Moshi instance passed in, and
 * each is shared by every property of its type. Reading and writing share no mutable state, so one
 * adapter instance can serve many calls.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class LiveRoomResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LiveRoomResponse>() {
    /**
     * Position in this list is the index selectName returns, so the order must match the branch
     * numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "category", "visibility",
            "showInMessage", "coverUrl", "anchorId", "anchorRtcUid", "anchorNickName",
            "anchorHeadImage", "channelName", "status", "viewerCount", "startedTime")

    /**
     * Serves id, anchorId and viewerCount alike; the string, int and nullable delegates below are
     * shared the same way.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "category")

    /**
     * The boxed Integer class is used so that a JSON null can be returned as null instead of
     * failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "visibility")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "showInMessage")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "anchorRtcUid")

    /**
     * Capacity 38 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 16
     * for the class name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("LiveRoomResponse").append(')') }

    public override fun fromJson(reader: JsonReader): LiveRoomResponse {
        // Null here means the key has not been seen yet; after the loop, a still-null required
        // value means the key was absent from the JSON.
        var id: Long? = null
        var title: String? = null
        var category: String? = null
        var visibility: Int? = null
        var showInMessage: Boolean? = null
        var coverUrl: String? = null
        var anchorId: Long? = null
        var anchorRtcUid: Int? = null
        var anchorNickName: String? = null
        var anchorHeadImage: String? = null
        var channelName: String? = null
        var status: Int? = null
        var viewerCount: Long? = null
        var startedTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice simply overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                // An explicit JSON null for a non-null property fails at once with unexpectedNull,
                // which is different from the missingProperty error raised when the key is absent.
                0 -> id = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("title", "title", reader)
                2 -> category = nullableStringAdapter.fromJson(reader)
                3 -> visibility = nullableIntAdapter.fromJson(reader)
                4 -> showInMessage = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("showInMessage", "showInMessage", reader)
                5 -> coverUrl = nullableStringAdapter.fromJson(reader)
                6 -> anchorId = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("anchorId", "anchorId", reader)
                7 -> anchorRtcUid = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("anchorRtcUid", "anchorRtcUid", reader)
                8 -> anchorNickName = nullableStringAdapter.fromJson(reader)
                9 -> anchorHeadImage = nullableStringAdapter.fromJson(reader)
                10 -> channelName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("channelName", "channelName", reader)
                11 -> status = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
                // A present null still throws, even though an absent viewerCount falls back to 0.
                12 -> viewerCount = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("viewerCount", "viewerCount", reader)
                13 -> startedTime = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Must run after the loop to consume the closing brace before the object is built.
        reader.endObject()
        // For example,
        // {"id":1,"title":"a","anchorId":2,"anchorRtcUid":3,"channelName":"c","status":0} yields
        // showInMessage false, viewerCount 0 and null for the six nullable fields. The false and
        // 0L fallbacks repeat the constructor defaults, so changing one requires changing the
        // other.
        return LiveRoomResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            category = category,
            visibility = visibility,
            showInMessage = showInMessage ?: false,
            coverUrl = coverUrl,
            anchorId = anchorId ?: throw Util.missingProperty("anchorId", "anchorId", reader),
            anchorRtcUid = anchorRtcUid ?: throw
                    Util.missingProperty("anchorRtcUid", "anchorRtcUid", reader),
            anchorNickName = anchorNickName,
            anchorHeadImage = anchorHeadImage,
            channelName = channelName ?: throw Util.missingProperty("channelName", "channelName",
                reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            viewerCount = viewerCount ?: 0L,
            startedTime = startedTime,
        )
    }

    /**
     * value_ must be non-null; callers needing null support wrap this adapter with nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: LiveRoomResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Nullable properties are handed to the writer even when null, and the writer decides
        // whether null entries are kept.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("visibility")
        nullableIntAdapter.toJson(writer, value_.visibility)
        writer.name("showInMessage")
        booleanAdapter.toJson(writer, value_.showInMessage)
        writer.name("coverUrl")
        nullableStringAdapter.toJson(writer, value_.coverUrl)
        writer.name("anchorId")
        longAdapter.toJson(writer, value_.anchorId)
        writer.name("anchorRtcUid")
        intAdapter.toJson(writer, value_.anchorRtcUid)
        writer.name("anchorNickName")
        nullableStringAdapter.toJson(writer, value_.anchorNickName)
        writer.name("anchorHeadImage")
        nullableStringAdapter.toJson(writer, value_.anchorHeadImage)
        writer.name("channelName")
        stringAdapter.toJson(writer, value_.channelName)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("viewerCount")
        longAdapter.toJson(writer, value_.viewerCount)
        writer.name("startedTime")
        nullableStringAdapter.toJson(writer, value_.startedTime)
        writer.endObject()
    }
}
