/*
 * Converts QuoteMessageInfo to and from JSON with Moshi. fromJson matches keys against the name
 * table and decodes each value with a per-type delegate. It then calls the constructor directly,
 * because no property here has a default and no mask or reflection is needed. toJson writes the
 * five properties back in table order.
 */
package com.jalvevan.core.network.model.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QuoteMessageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<QuoteMessageInfo>() {
    override fun toString(): String {
        // 38 equals the result length: 21 for the prefix, 16 for the class name and 1 for the
        // parenthesis.
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("QuoteMessageInfo")
            append(')')
        }
    }

    /**
     * Entry order gives the indices returned by selectName and must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "sendId",
        "sendNickName",
        "content",
        "type",
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(
        Long::class.java,
        emptySet(),
        "id",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "sendNickName",
    )

    /**
     * Non-null counterpart of the delegate above, because content is required while sendNickName
     * is not.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "content",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "type",
    )

    /**
     * Every property except sendNickName is required. A missing key fails with missingProperty
     * once the object ends, and an explicit JSON null fails at once with unexpectedNull; unknown
     * keys are skipped.
     */
    override fun fromJson(reader: JsonReader): QuoteMessageInfo {
        var id: Long? = null
        var sendId: Long? = null
        var sendNickName: String? = null
        var content: String? = null
        var type: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the entire value, nested structures included, leaving the
                    // reader at the next key.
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
                // sendNickName has no null check, so a missing key and an explicit null both give
                // null.
                2 -> sendNickName = nullableStringAdapter.fromJson(reader)
                3 -> {
                    content = stringAdapter.fromJson(reader)
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                }
                4 -> {
                    type = intAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
            }
        }
        reader.endObject()
        return QuoteMessageInfo(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            sendId = sendId ?: throw Util.missingProperty("sendId", "sendId",
                reader),
            sendNickName = sendNickName,
            content = content ?: throw Util.missingProperty("content", "content",
                reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
        )
    }

    /**
     * A null argument is rejected, so writing a nullable QuoteMessageInfo needs this adapter
     * wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, info: QuoteMessageInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, info.id)
        writer.name("sendId")
        longAdapter.toJson(writer, info.sendId)
        writer.name("sendNickName")
        nullableStringAdapter.toJson(writer, info.sendNickName)
        writer.name("content")
        stringAdapter.toJson(writer, info.content)
        writer.name("type")
        intAdapter.toJson(writer, info.type)
        writer.endObject()
    }
}
