/*
 * Converts GroupCallMemberInfo to and from a JSON object for Moshi. fromJson matches each key
 * against the options table by index and rejects explicit nulls. It also records in a bit mask
 * which of the three flag fields appeared. After the object ends, it uses the plain constructor
 * when all three flags appeared, and otherwise a reflected constructor that fills in defaults;
 * that constructor is cached in a volatile field shared across calls. toJson always writes all six
 * keys in a fixed order, and both directions reuse the same three delegate adapters obtained from
 * the Moshi instance passed in.
 */
package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupCallMemberInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GroupCallMemberInfo>() {
    /**
     * Filled on first use by fromJson; volatile so a reference written by one thread is seen by
     * others, and two threads racing here only look up the same constructor twice.
     */
    @Volatile
    private var constructorRef: Constructor<GroupCallMemberInfo>? = null

    /**
     * The positions here are the indexes the when in fromJson matches, so id is 0 and
     * isShareScreen is 5; reordering one list without the other assigns values to the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "nickName",
        "headImage", "isCamera", "isMicroPhone", "isShareScreen")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "nickName")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "isCamera")

    override fun fromJson(reader: JsonReader): GroupCallMemberInfo {
        var id: Long? = null
        var nickName: String? = null
        var headImage: String? = null
        var isCamera: Boolean = false
        // When isMicroPhone is absent this false is not used: its mask bit stays set, and the
        // default-filling constructor supplies true instead.
        var isMicroPhone: Boolean = false
        var isShareScreen: Boolean = false
        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, while a key that never appears is caught only
                // after the loop, by missingProperty.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> nickName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickName",
                        "nickName", reader)
                2 -> headImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headImage",
                        "headImage", reader)
                3 -> {
                    isCamera = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCamera",
                            "isCamera", reader)
                    // Clears bit 3 (value 8), the position of isCamera among the constructor
                    // parameters, so the default-filling constructor keeps the parsed value.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    isMicroPhone = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isMicroPhone", "isMicroPhone", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    isShareScreen = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isShareScreen", "isShareScreen", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown keys are dropped together with their whole value, so extra fields do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc7 is -1 with bits 3, 4 and 5 cleared (8+16+32 = 56). For JSON with only
        // isCamera among the flags, mask0 is 0xfffffff7, so the else branch runs and isMicroPhone
        // becomes true and isShareScreen false.
        if (mask0 == 0xffffffc7.toInt()) {
            // All parameters with default values are present
            return GroupCallMemberInfo(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                nickName = nickName ?: throw Util.missingProperty("nickName", "nickName", reader),
                headImage = headImage ?: throw Util.missingProperty("headImage", "headImage", reader),
                isCamera = isCamera,
                isMicroPhone = isMicroPhone,
                isShareScreen = isShareScreen,
            )
        } else {
            // Use the synthetic constructor so that missing parameters get their default values
            val localConstructor: Constructor<GroupCallMemberInfo> = this.constructorRef
                ?: GroupCallMemberInfo::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // id, nickName and headImage have no defaults, so they are still required on this
            // path; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                nickName ?: throw Util.missingProperty("nickName", "nickName", reader),
                headImage ?: throw Util.missingProperty("headImage", "headImage", reader),
                isCamera,
                isMicroPhone,
                isShareScreen,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: GroupCallMemberInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("nickName")
        stringAdapter.toJson(writer, value_.nickName)
        writer.name("headImage")
        stringAdapter.toJson(writer, value_.headImage)
        writer.name("isCamera")
        booleanAdapter.toJson(writer, value_.isCamera)
        writer.name("isMicroPhone")
        booleanAdapter.toJson(writer, value_.isMicroPhone)
        writer.name("isShareScreen")
        booleanAdapter.toJson(writer, value_.isShareScreen)
        writer.endObject()
    }

    /**
     * 41 is the exact length of GeneratedJsonAdapter(GroupCallMemberInfo).
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("GroupCallMemberInfo")
        append(')')
    }
}
