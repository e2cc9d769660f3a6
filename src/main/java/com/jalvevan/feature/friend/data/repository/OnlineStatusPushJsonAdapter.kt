/*
 * Reads and writes OnlineStatusPush as a JSON object with the keys userId, terminal and online,
 * handing each value to an adapter obtained from the Moshi instance. fromJson accepts keys in any
 * order and skips unknown ones. It records in a bitmask whether terminal appeared, then builds the
 * result directly or through a cached reflective constructor that applies terminal's default.
 */
package com.jalvevan.feature.friend.data.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

@Suppress("unused")
class OnlineStatusPushJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OnlineStatusPush>() {
    /**
     * selectName returns a name's index in this list, so the when branches 0, 1 and 2 rely on this
     * order; -1 means no name matched.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "terminal",
            "online")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "userId")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "terminal")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "online")

    /**
     * Set on the first read that lacks terminal and reused afterwards; concurrent first reads may
     * each look it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OnlineStatusPush>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("OnlineStatusPush").append(')')
    }

    override fun fromJson(reader: JsonReader): OnlineStatusPush {
        var userIdBox = null as Long?
        var terminalBox = null as Int?
        var onlineBox = null as Boolean?
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws at once, while a key that never appears is caught
                    // only after the loop by missingProperty.
                    userIdBox = longAdapter.fromJson(reader) ?:
                            throw unexpectedNull("userId", "userId", reader)
                }
                1 -> {
                    // An explicit null still counts as present and clears the bit, so terminal
                    // ends up null either way.
                    terminalBox = nullableIntAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 1).inv(). Explicit parentheses added for Kotlin.
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    onlineBox = booleanAdapter.fromJson(reader) ?:
                            throw unexpectedNull("online", "online", reader)
                }
            }
        }
        reader.endObject()
        // Matches only when terminal was read, since 0xfffffffd is -1 with bit 1 cleared; all
        // parameters are then known and the plain constructor is used.
        if (mask0 == 0xfffffffd.toInt()) {
            return OnlineStatusPush(
                userId = userIdBox ?: throw missingProperty("userId", "userId", reader),
                terminal = terminalBox,
                online = onlineBox ?: throw missingProperty("online", "online", reader)
            )
        } else {
            // For example {"userId":5,"online":true} leaves mask0 at -1, so this constructor
            // receives the mask and marker and supplies terminal's default.
            val localConstructor: Constructor<OnlineStatusPush> = this.constructorRef ?:
                    OnlineStatusPush::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Int::class.javaObjectType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                userIdBox ?: throw missingProperty("userId", "userId", reader),
                terminalBox,
                onlineBox ?: throw missingProperty("online", "online", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: OnlineStatusPush?) {
        // Each call writes all three names; a null value is rejected rather than written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        longAdapter.toJson(writer, value.userId)
        writer.name("terminal")
        nullableIntAdapter.toJson(writer, value.terminal)
        writer.name("online")
        booleanAdapter.toJson(writer, value.online)
        writer.endObject()
    }
}
