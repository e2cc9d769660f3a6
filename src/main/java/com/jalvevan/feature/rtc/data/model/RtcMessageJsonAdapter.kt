/*
 * Converts RtcMessage to and from JSON objects, handing each value to a per-type adapter fetched
 * once from Moshi. fromJson reads keys in any order, skips unknown ones, and records in a bit mask
 * which defaulted properties were present. If all of them were seen, it calls the primary
 * constructor directly. Otherwise it calls Kotlin's synthetic defaults constructor by reflection
 * and caches that Constructor in constructorRef. toJson writes all ten properties in a fixed
 * order.
 */
package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RtcMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RtcMessage>() {
    /**
     * The position in this list is the index selectName returns, so the order must match the when
     * branches in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "sendId", "recvId",
        "groupId", "content", "selfSend", "sendNickName", "headImage", "sendTime")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    /**
     * Looked up with the boxed Long type so that a JSON null can be read as null for recvId,
     * groupId and sendTime.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "recvId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "content")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "selfSend")

    /**
     * Found by reflection on the first call that needs it and reused after that.
     */
    @Volatile
    private var constructorRef: Constructor<RtcMessage>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("RtcMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): RtcMessage {
        // id and selfSend start at their Kotlin defaults so neither is null when passed to a
        // constructor; when their keys are absent, the mask makes the defaults constructor ignore
        // these values.
        var id: Long? = 0L
        var type: Int? = null
        var sendId: Long? = null
        var recvId: Long? = null
        var groupId: Long? = null
        var content: String? = null
        var selfSend: Boolean? = false
        var sendNickName: String? = null
        var headImage: String? = null
        var sendTime: Long? = null
        // A set bit marks a constructor parameter whose default should be used; bit n is parameter
        // n (id 0, type 1, sendId 2, recvId 3, up to sendTime 9). Starting at -1 sets every bit,
        // so every default applies until its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key holding JSON null is rejected here with unexpectedNull, whereas a
                    // required key that never appears is reported later with missingProperty.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                2 -> {
                    sendId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendId", "sendId", reader)
                }
                3 -> {
                    recvId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    groupId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    selfSend = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfSend", "selfSend",
                            reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    sendNickName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    headImage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    sendTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffc06 is -1 with bits 0 and 3 through 9 cleared, so it matches only when every
        // defaulted property appeared. Bits 1 and 2 stay set because type and sendId never touch
        // the mask. For example, JSON with only type and sendId leaves the mask at -1 and takes
        // the reflective path.
        if (mask0 == 0xfffffc06.toInt()) {
            return RtcMessage(
                id = id!!,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                sendId = sendId ?: throw Util.missingProperty("sendId", "sendId", reader),
                recvId = recvId,
                groupId = groupId,
                content = content,
                selfSend = selfSend!!,
                sendNickName = sendNickName,
                headImage = headImage,
                sendTime = sendTime)
        } else {
            val localConstructor: Constructor<RtcMessage> = this.constructorRef ?:
                    RtcMessage::class.java.getDeclaredConstructor(Long::class.java, Int::class.java, Long::class.java,
                        Long::class.javaObjectType, Long::class.javaObjectType, String::class.java, Boolean::class.java,
                        String::class.java, String::class.java, Long::class.javaObjectType, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing mask and null fill the synthetic parameters: the mask tells the
            // constructor which arguments to replace with defaults, and null is passed for the
            // DefaultConstructorMarker.
            return localConstructor.newInstance(
                id,
                type ?: throw Util.missingProperty("type", "type", reader),
                sendId ?: throw Util.missingProperty("sendId", "sendId", reader),
                recvId,
                groupId,
                content,
                selfSend,
                sendNickName,
                headImage,
                sendTime,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every key, including the nullable ones; whether a null value appears as JSON null or
     * is left out depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: RtcMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("sendId")
        longAdapter.toJson(writer, value_.sendId)
        writer.name("recvId")
        nullableLongAdapter.toJson(writer, value_.recvId)
        writer.name("groupId")
        nullableLongAdapter.toJson(writer, value_.groupId)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("selfSend")
        booleanAdapter.toJson(writer, value_.selfSend)
        writer.name("sendNickName")
        nullableStringAdapter.toJson(writer, value_.sendNickName)
        writer.name("headImage")
        nullableStringAdapter.toJson(writer, value_.headImage)
        writer.name("sendTime")
        nullableLongAdapter.toJson(writer, value_.sendTime)
        writer.endObject()
    }
}
