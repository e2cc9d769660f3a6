/*
 * Converts GroupSdpRequest to and from a JSON object with the keys groupId, userId, offer and
 * answer. The Long and nullable String adapters are taken from Moshi once, at construction, and
 * both fromJson and toJson use them. fromJson reads the keys in any order into local variables and
 * marks in mask0 which optional keys appeared. It then calls the primary constructor, or, if an
 * optional key was absent, the Kotlin defaults constructor, which it finds by reflection and
 * caches in constructorRef. toJson writes all four keys in a fixed order.
 */
package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class GroupSdpRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GroupSdpRequest>() {
    /**
     * selectName returns a key's index in this list, so this order fixes the 0 to 3 cases in
     * fromJson; unlisted keys give -1 and are skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("groupId", "userId", "offer",
            "answer")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "groupId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "offer")

    @Volatile
    private var constructorRef: Constructor<GroupSdpRequest>? = null

    /**
     * 37 is the exact length of GeneratedJsonAdapter(GroupSdpRequest): 21 + 15 + 1.
     */
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("GroupSdpRequest").append(')')
    }

    public override fun fromJson(reader: JsonReader): GroupSdpRequest {
        var groupId: Long? = null
        var userId: Long? = null
        var offer: String? = null
        var answer: String? = null
        // Cleared bits mark the optional properties that were present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> groupId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
                        "groupId", reader)
                1 -> userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "userId", reader)
                2 -> {
                    offer = nullableStringAdapter.fromJson(reader)
                    // Bit 2 is cleared even when the value is a JSON null, so an explicit null is
                    // kept and not replaced by the default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    answer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 is -1 with only bits 2 and 3 cleared, meaning offer and answer both appeared;
        // bits 0 and 1 belong to the required groupId and userId and stay set. For example, if
        // only offer is present, mask0 stays 0xfffffffb and the else branch runs.
        if (mask0 == 0xfffffff3.toInt()) {
            return GroupSdpRequest(
                groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
                userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
                offer = offer,
                answer = answer
            )
        } else {
            // Some optional properties are missing: use the defaults constructor
            val localConstructor: Constructor<GroupSdpRequest> = this.constructorRef
                    ?: GroupSdpRequest::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Set bits in mask0 make the synthetic constructor use the declared defaults for those
            // parameters; the final null fills the marker slot.
            return localConstructor.newInstance(
                groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
                userId ?: throw Util.missingProperty("userId", "userId", reader),
                offer,
                answer,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: GroupSdpRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groupId")
        longAdapter.toJson(writer, value_.groupId)
        writer.name("userId")
        longAdapter.toJson(writer, value_.userId)
        writer.name("offer")
        nullableStringAdapter.toJson(writer, value_.offer)
        writer.name("answer")
        nullableStringAdapter.toJson(writer, value_.answer)
        writer.endObject()
    }
}
