/*
 * Moshi adapter mapping GroupCallInfo to a JSON object of three keys, any of which may be absent.
 * Reading tracks in a bit mask which keys were seen. When all three appear, it calls the normal
 * constructor. Otherwise it calls the Kotlin defaults constructor through reflection, so missing
 * fields take their declared defaults. The constructor found this way is cached in a field that
 * later reads reuse.
 */
package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class GroupCallInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GroupCallInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isChating", "host", "userInfos")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "isChating")

    private val nullableGroupCallUserInfoAdapter:
            JsonAdapter<GroupCallUserInfo?> = moshi.adapter<GroupCallUserInfo?>(GroupCallUserInfo::class.java,
            emptySet(), "host")

    /**
     * Built from a parameterized List type so that elements decode as GroupCallUserInfo.
     */
    private val nullableListOfGroupCallUserInfoAdapter: JsonAdapter<List<GroupCallUserInfo>?> =
        moshi.adapter<List<GroupCallUserInfo>?>(Types.newParameterizedType(List::class.java,
            GroupCallUserInfo::class.java), emptySet(), "userInfos")

    /**
     * Reflective constructor kept after the first lookup; volatile so a value stored by one thread
     * is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<GroupCallInfo>? = null

    override fun toString(): String = buildString (35) {
        append("GeneratedJsonAdapter(").append("GroupCallInfo").append(')') }

    override fun fromJson(reader: JsonReader): GroupCallInfo {
        var isChating: Boolean = false
        var host: GroupCallUserInfo? = null
        var userInfos: List<GroupCallUserInfo>? = null
        // All 32 bits start set; bits 0, 1 and 2 stand for isChating, host and userInfos, and each
        // is cleared when its key is read.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isChating = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isChating",
            "isChating", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // A JSON null is kept as null here, unlike isChating, which rejects null.
                    host = nullableGroupCallUserInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    userInfos = nullableListOfGroupCallUserInfoAdapter.fromJson(reader)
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
        // 0xfffffff8 is -1 with the low three bits cleared, meaning every key was present. With
        // only isChating read, mask0 is 0xfffffffe and the reflective path runs.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return GroupCallInfo(
                isChating = isChating,
                host = host,
                userInfos = userInfos
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GroupCallInfo> = this.constructorRef ?:
            GroupCallInfo::class.java.getDeclaredConstructor(java.lang.Boolean.TYPE,
            GroupCallUserInfo::class.java, List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Bits still set in the mask tell the defaults constructor which parameters to replace
            // with their defaults; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                isChating, host, userInfos, mask0, null)
        }
    }

    /**
     * Whether a null host or userInfos is written as null or dropped depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: GroupCallInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isChating")
        booleanAdapter.toJson(writer, value_.isChating)
        writer.name("host")
        nullableGroupCallUserInfoAdapter.toJson(writer, value_.host)
        writer.name("userInfos")
        nullableListOfGroupCallUserInfoAdapter.toJson(writer, value_.userInfos)
        writer.endObject()
    }
}
