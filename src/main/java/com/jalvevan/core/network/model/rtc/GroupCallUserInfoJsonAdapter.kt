/*
 * Moshi adapter for GroupCallUserInfo objects with the keys id, nickName and headImage. id and
 * nickName must be present and non-null, while headImage may be null or missing. Only headImage is
 * tracked in the bit mask. Any JSON lacking headImage goes through the defaults constructor, which
 * is found by reflection and cached for later reads.
 */
package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupCallUserInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GroupCallUserInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "nickName", "headImage")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "nickName")

    /**
     * A separate nullable adapter is needed because headImage accepts JSON null, unlike nickName.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "headImage")

    @Volatile
    private var constructorRef: Constructor<GroupCallUserInfo>? = null

    /**
     * Capacity 39 equals the length of GeneratedJsonAdapter(GroupCallUserInfo).
     */
    override fun toString(): String = buildString (39) {
        append("GeneratedJsonAdapter(").append("GroupCallUserInfo").append(')') }

    override fun fromJson(reader: JsonReader): GroupCallUserInfo {
        // id is boxed so that an unread key stays null and can be reported as missing.
        var id: Long? = null
        var nickName: String? = null
        var headImage: String? = null
        // Only bit 2, value 4, is used, matching headImage as the third constructor parameter; the
        // required fields have no default and no bit.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> nickName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickName",
                        "nickName", reader)
                2 -> {
                    headImage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffb is -1 with bit 2 cleared. For {"id":7,"nickName":"a"} the mask stays -1, so
        // the defaults constructor sets headImage to null.
        if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return GroupCallUserInfo(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                nickName = nickName ?: throw Util.missingProperty("nickName", "nickName", reader),
                headImage = headImage
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GroupCallUserInfo> = this.constructorRef ?:
            GroupCallUserInfo::class.java.getDeclaredConstructor(java.lang.Long.TYPE,
            String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Required fields are still checked here, since the mask says nothing about id or
            // nickName; reflection unboxes the boxed id into the long parameter.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                nickName ?: throw Util.missingProperty("nickName", "nickName", reader), headImage,
                mask0, null)
        }
    }

    /**
     * A null value throws; callers that must write null have to wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GroupCallUserInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("nickName")
        stringAdapter.toJson(writer, value_.nickName)
        writer.name("headImage")
        nullableStringAdapter.toJson(writer, value_.headImage)
        writer.endObject()
    }
}
