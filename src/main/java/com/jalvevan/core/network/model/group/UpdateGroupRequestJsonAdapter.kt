/*
 * Reads and writes UpdateGroupRequest as a JSON object for Moshi, using the nine key names held in
 * options. fromJson stores each value it reads in a local variable and records in a bit mask which
 * optional keys appeared. It then builds the object through the primary constructor when every key
 * was present. If any optional key was absent, it uses Kotlin's default-argument constructor
 * instead, looked up by reflection and cached in constructorRef. The id key is required, while the
 * other eight may be absent or null, and toJson writes all nine keys in the same order.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateGroupRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateGroupRequest>() {

    /**
     * Set by the first fromJson call that needs the default-argument constructor; if two threads
     * race, each does the lookup and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<UpdateGroupRequest>? = null

    /**
     * selectName returns a key's position in this list, so this order must match the when branches
     * in fromJson and the mask bits, where position n clears bit n.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "headImage",
            "headImageThumb",
            "notice",
            "remarkGroupName",
            "remarkNickName",
            "pinnedLinkTitle",
            "pinnedLinkUrl"
        )

    /**
     * Reads id as a primitive long; a JSON null comes back as null, which fromJson turns into an
     * unexpectedNull error.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(" + "UpdateGroupRequest" + ")"

    override fun fromJson(reader: JsonReader): UpdateGroupRequest {
        var idValue: Long? = null
        var nameValue: String? = null
        var headImageValue: String? = null
        var headImageThumbValue: String? = null
        var noticeValue: String? = null
        var remarkGroupNameValue: String? = null
        var remarkNickNameValue: String? = null
        var pinnedTitleValue: String? = null
        var pinnedUrlValue: String? = null
        // All bits start set, and each optional key read clears its own bit, so a bit still set
        // later means that parameter takes its default; bit 0 (id) is never cleared.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // skip unknown
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> idValue = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // A key sent as JSON null still clears its bit and passes null, which equals the
                // default anyway.
                1 -> { nameValue = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { headImageValue = nullableStringAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { headImageThumbValue = nullableStringAdapter.fromJson(reader); mask = mask and 8.inv() }
                4 -> { noticeValue = nullableStringAdapter.fromJson(reader); mask = mask and 16.inv() }
                5 -> { remarkGroupNameValue = nullableStringAdapter.fromJson(reader); mask = mask and 32.inv() }
                6 -> { remarkNickNameValue = nullableStringAdapter.fromJson(reader); mask = mask and 64.inv() }
                7 -> { pinnedTitleValue = nullableStringAdapter.fromJson(reader); mask = mask and 128.inv() }
                8 -> { pinnedUrlValue = nullableStringAdapter.fromJson(reader); mask = mask and 256.inv() }
            }
        }
        reader.endObject()

        // -511 is -1 with bits 1 to 8 cleared (2+4+...+256 = 510), meaning every optional key
        // appeared; with only id and name present the mask is -1 and ~2 = -3, so the else branch
        // runs and the seven set bits default the remaining fields.
        return if (mask == -511) {
            UpdateGroupRequest(
                id = idValue ?: throw Util.missingProperty("id", "id", reader),
                name = nameValue,
                headImage = headImageValue,
                headImageThumb = headImageThumbValue,
                notice = noticeValue,
                remarkGroupName = remarkGroupNameValue,
                remarkNickName = remarkNickNameValue,
                pinnedLinkTitle = pinnedTitleValue,
                pinnedLinkUrl = pinnedUrlValue
            )
        } else {
            // 有字段缺失时，通过带默认参数掩码的构造函数创建
            val constructor = this.constructorRef ?: UpdateGroupRequest::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            val args = arrayOfNulls<Any>(11)
            // A missing id still throws on this path, because the constructor has no default for
            // it.
            args[0] = idValue ?: throw Util.missingProperty("id", "id", reader)
            args[1] = nameValue
            args[2] = headImageValue
            args[3] = headImageThumbValue
            args[4] = noticeValue
            args[5] = remarkGroupNameValue
            args[6] = remarkNickNameValue
            args[7] = pinnedTitleValue
            args[8] = pinnedUrlValue
            // The mask tells the constructor which parameters to default; the last slot is the
            // marker parameter and stays null.
            args[9] = mask
            args[10] = null
            constructor.newInstance(*args)
        }
    }

    /**
     * A null value is rejected; callers who need null support must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UpdateGroupRequest?) {
        val req = value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        // Every key is written even when its value is null; Moshi then emits or drops null entries
        // depending on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, req.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, req.name)
        writer.name("headImage")
        nullableStringAdapter.toJson(writer, req.headImage)
        writer.name("headImageThumb")
        nullableStringAdapter.toJson(writer, req.headImageThumb)
        writer.name("notice")
        nullableStringAdapter.toJson(writer, req.notice)
        writer.name("remarkGroupName")
        nullableStringAdapter.toJson(writer, req.remarkGroupName)
        writer.name("remarkNickName")
        nullableStringAdapter.toJson(writer, req.remarkNickName)
        writer.name("pinnedLinkTitle")
        nullableStringAdapter.toJson(writer, req.pinnedLinkTitle)
        writer.name("pinnedLinkUrl")
        nullableStringAdapter.toJson(writer, req.pinnedLinkUrl)
        writer.endObject()
    }
}
