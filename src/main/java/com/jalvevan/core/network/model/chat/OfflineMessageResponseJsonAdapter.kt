/*
 * Converts OfflineMessageResponse objects to and from JSON objects with Moshi. Reading matches
 * each key against a fixed name table and decodes its value with a per-type delegate adapter. It
 * also records in a bit mask which properties that have constructor defaults appeared. After the
 * object ends, the mask decides between a direct constructor call and a cached reflective call to
 * the Kotlin defaults constructor. Writing emits all thirteen properties in name-table order, and
 * the only mutable state is the cached constructor.
 */
package com.jalvevan.core.network.model.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfflineMessageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OfflineMessageResponse>() {
    override fun toString(): String {
        // The capacity 44 is exactly the result length: 21 characters for the prefix, 22 for the
        // class name and 1 for the closing parenthesis.
        return buildString(44) {
            append("GeneratedJsonAdapter(")
            append("OfflineMessageResponse")
            append(')')
        }
    }

    /**
     * selectName returns the index of the matching entry, so this order must stay in step with the
     * when branches in fromJson and with the mask bit numbers, which use the same indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "sendId",
        "recvId",
        "groupId",
        "type",
        "content",
        "sendTime",
        "status",
        "sendNickName",
        "sendHeadImage",
        "atUserIds",
        "readedCount",
        "quoteMessageId",
    )

    /**
     * Shared by id, sendId and sendTime, all required and non-null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(
        Long::class.java,
        emptySet(),
        "id",
    )

    /**
     * Shared by recvId, groupId and quoteMessageId, which may hold null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(
        Long::class.javaObjectType,
        emptySet(),
        "recvId",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "type",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "content",
    )

    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> = moshi.adapter<List<Long>?>(
        Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
        emptySet(),
        "atUserIds",
    )

    @Volatile
    private var constructorRef: Constructor<OfflineMessageResponse>? = null

    /**
     * An explicit JSON null for any non-null property fails at once with unexpectedNull. A missing
     * id, sendId, type or sendTime fails with missingProperty after the object is read.
     */
    override fun fromJson(reader: JsonReader): OfflineMessageResponse {
        var id: Long? = null
        var sendId: Long? = null
        var recvId: Long? = null
        var groupId: Long? = null
        var type: Int? = null
        var content: String? = null
        var sendTime: Long? = null
        // status and readedCount start at 0, not null, because the reflective path passes them to
        // primitive int parameters; when their key is absent, the set mask bit makes the
        // constructor replace this 0 with its own default.
        var status: Int? = 0
        var sendNickName: String? = null
        var sendHeadImage: String? = null
        var atUserIds: List<Long>? = null
        var readedCount: Int? = 0
        var quoteMessageId: Long? = null
        // Bit n stands for constructor parameter n, and all bits start set. Reading a key that has
        // a constructor default clears its bit; a bit still set tells the defaults constructor to
        // use its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested objects included, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    sendId = longAdapter.fromJson(reader)
                    if (sendId == null) {
                        throw Util.unexpectedNull("sendId", "sendId", reader)
                    }
                }
                2 -> {
                    recvId = nullableLongAdapter.fromJson(reader)
                    // Clears bit 2 even when the value is JSON null, so an explicit null overrides
                    // the constructor default while an absent key keeps it.
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    groupId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    type = intAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                // content has no mask bit, so a missing key and an explicit null both yield null.
                5 -> content = nullableStringAdapter.fromJson(reader)
                6 -> {
                    sendTime = longAdapter.fromJson(reader)
                    if (sendTime == null) {
                        throw Util.unexpectedNull("sendTime", "sendTime", reader)
                    }
                }
                7 -> {
                    status = intAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                    // Bit 7 is cleared only after the null check passes.
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    sendNickName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    sendHeadImage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    atUserIds = nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    readedCount = intAdapter.fromJson(reader)
                    if (readedCount == null) {
                        throw Util.unexpectedNull("readedCount", "readedCount", reader)
                    }
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    quoteMessageId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFE073 is -1 with bits 2, 3 and 7 through 12 cleared, one for each defaultable
        // parameter. If JSON holds all thirteen keys, every one of those bits is cleared and the
        // direct call is taken. If only readedCount is missing, bit 11 stays set, the mask is
        // 0xFFFFE873, and the reflective path applies the default.
        if (mask0 == 0xFFFFE073.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return OfflineMessageResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                sendId = sendId ?: throw Util.missingProperty("sendId", "sendId", reader),
                recvId = recvId,
                groupId = groupId,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                content = content,
                sendTime = sendTime ?: throw Util.missingProperty("sendTime", "sendTime", reader),
                status = status!!,
                sendNickName = sendNickName,
                sendHeadImage = sendHeadImage,
                atUserIds = atUserIds,
                readedCount = readedCount!!,
                quoteMessageId = quoteMessageId,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<OfflineMessageResponse> = this.constructorRef ?:
                OfflineMessageResponse::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                java.lang.Long::class.java,
                java.lang.Long::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                java.lang.Long::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // Arguments follow constructor order, then the mask and a null marker; unset status
            // and readedCount still pass their placeholder 0.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                sendId ?: throw Util.missingProperty("sendId", "sendId", reader),
                recvId,
                groupId,
                type ?: throw Util.missingProperty("type", "type", reader),
                content,
                sendTime ?: throw Util.missingProperty("sendTime", "sendTime", reader),
                status,
                sendNickName,
                sendHeadImage,
                atUserIds,
                readedCount,
                quoteMessageId,
                mask0,
                null,
            )
        }
    }

    /**
     * Every property is written in name-table order, with no special treatment for values equal to
     * their defaults.
     */
    override fun toJson(writer: JsonWriter, value_: OfflineMessageResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("sendId")
        longAdapter.toJson(writer, value_.sendId)
        writer.name("recvId")
        nullableLongAdapter.toJson(writer, value_.recvId)
        writer.name("groupId")
        nullableLongAdapter.toJson(writer, value_.groupId)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("sendTime")
        longAdapter.toJson(writer, value_.sendTime)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("sendNickName")
        nullableStringAdapter.toJson(writer, value_.sendNickName)
        writer.name("sendHeadImage")
        nullableStringAdapter.toJson(writer, value_.sendHeadImage)
        writer.name("atUserIds")
        nullableListOfLongAdapter.toJson(writer, value_.atUserIds)
        writer.name("readedCount")
        intAdapter.toJson(writer, value_.readedCount)
        writer.name("quoteMessageId")
        nullableLongAdapter.toJson(writer, value_.quoteMessageId)
        writer.endObject()
    }
}
