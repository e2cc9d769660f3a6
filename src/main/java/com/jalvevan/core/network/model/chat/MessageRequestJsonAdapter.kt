/*
 * Converts MessageRequest to and from JSON with Moshi. fromJson matches each key by index and
 * reads it with the adapter for that field's type. For each parameter that has a Kotlin default
 * and appears in the JSON, it clears a bit in mask0. After the object ends, the mask decides
 * between the primary constructor and the reflective defaults constructor cached in
 * constructorRef. toJson writes all seven fields in declaration order with the same adapters.
 */
package com.jalvevan.core.network.model.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MessageRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessageRequest>() {
    /**
     * selectName returns a key's index in this list, so this order must match the when branches in
     * fromJson; unlisted keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recvId",
            "groupId",
            "content",
            "type",
            "atUserIds",
            "quoteMessageId",
            "receipt")

    /**
     * Shared by recvId, groupId and quoteMessageId; the boxed Long type lets a JSON null come
     * through as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "recvId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "content")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "type")

    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "atUserIds")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "receipt")

    /**
     * Looked up on first need and then reused; volatile so other threads see the cached value, and
     * a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MessageRequest>? = null

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("MessageRequest").append(')') }

    override fun fromJson(reader: JsonReader): MessageRequest {
        var recvId: Long? = null
        var groupId: Long? = null
        var content: String? = null
        var type: Int? = null
        var atUserIds: List<Long>? = null
        var quoteMessageId: Long? = null
        var receipt: Boolean = false
        // Starts with every bit set. Bit n stands for constructor parameter n and is cleared once
        // that parameter is read, so a bit still set means "use the default".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    recvId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    groupId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // content has no default, so no mask bit is cleared. An explicit JSON null
                    // fails here, while an absent key is caught after the loop.
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                            "content", reader)

                }
                3 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                4 -> {
                    atUserIds = nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    quoteMessageId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    // An explicit null for receipt is an error rather than falling back to false.
                    receipt = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("receipt",
                            "receipt", reader)
                    mask0 = mask0 and 64.inv()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits 0, 1, 4, 5 and 6 belong to defaulted parameters, and bits 2 and 3 are never
        // cleared. The mask equals 0xffffff8c only when all five defaulted fields were read, so
        // the primary constructor has every argument.
        if (mask0 == 0xffffff8c.toInt()) {
            return MessageRequest(
                recvId = recvId,
                groupId = groupId,
                content = content ?: throw Util.missingProperty("content", "content", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                atUserIds = atUserIds,
                quoteMessageId = quoteMessageId,
                receipt = receipt
            )
        } else {
            // Example: JSON with only content, type and recvId leaves mask0 at 0xfffffffe, so
            // groupId, atUserIds, quoteMessageId and receipt take their declared defaults on this
            // path.
            val localConstructorRef = this.constructorRef
            val constructor: Constructor<MessageRequest>
            if (localConstructorRef == null) {
                // Kotlin's synthetic defaults constructor takes the seven fields, then the int
                // mask, then a DefaultConstructorMarker.
                constructor = MessageRequest::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                        Long::class.javaObjectType, String::class.java,
                        Int::class.javaPrimitiveType, List::class.java, Long::class.javaObjectType,
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            } else {
                constructor = localConstructorRef
            }
            // A missing content or type still throws before the call; the trailing null fills the
            // marker parameter.
            return constructor.newInstance(
                recvId,
                groupId,
                content ?: throw Util.missingProperty("content", "content", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                atUserIds,
                quoteMessageId,
                receipt,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MessageRequest?) {
        // A null message cannot be written directly; callers that need null output must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recvId")
        nullableLongAdapter.toJson(writer, value_.recvId)
        writer.name("groupId")
        nullableLongAdapter.toJson(writer, value_.groupId)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("atUserIds")
        nullableListOfLongAdapter.toJson(writer, value_.atUserIds)
        writer.name("quoteMessageId")
        nullableLongAdapter.toJson(writer, value_.quoteMessageId)
        writer.name("receipt")
        booleanAdapter.toJson(writer, value_.receipt)
        writer.endObject()
    }
}
