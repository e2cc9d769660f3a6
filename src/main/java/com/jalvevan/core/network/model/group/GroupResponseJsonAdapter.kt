/*
 * Converts group JSON objects to GroupResponse and back through Moshi. fromJson reads keys in any
 * order into locals, matching each key against the options table. It tracks in an int mask which
 * defaultable fields appeared, then builds the object. If every defaultable key was seen it calls
 * the primary constructor, otherwise the defaults-aware constructor cached in constructorRef.
 * toJson writes all twenty-three keys in a fixed order through the same delegate adapters, which
 * are resolved once from the Moshi instance and reused on every call.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GroupResponse>() {
    @Volatile
    private var constructorRef: Constructor<GroupResponse>? = null

    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * depend on this exact order, and inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "headImage", "headImageThumb", "ownerId",
        "notice", "remarkGroupName", "showGroupName", "isDnd", "isTop", "isMuted", "isAllMuted",
        "isAllowInvite", "isAllowShareCard", "quit", "dissolve", "isBanned", "reason", "memberCount",
        "topMessageId", "topMessage", "pinnedLinkTitle", "pinnedLinkUrl"
    )

    /**
     * Each delegate serves every field of its type, and the trailing name only labels the lookup.
     * The Long and Int lookups use primitive classes, whereas the nullable delegates use
     * javaObjectType.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "headImage")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "ownerId")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDnd")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "memberCount")
    private val nullableGroupTopMessageResponseAdapter: JsonAdapter<GroupTopMessageResponse?> =
        moshi.adapter(
            GroupTopMessageResponse::class.java,
            emptySet(),
            "topMessage"
        )

    /**
     * 35 is the exact length of the result (21 + 13 + 1 characters), so the builder never grows.
     */
    override fun toString(): String =
        buildString(35) { append("GeneratedJsonAdapter(").append("GroupResponse").append(')') }

    override fun fromJson(reader: JsonReader): GroupResponse {
        // This 0 matters only if the key appears. When memberCount is absent, its mask bit stays
        // set and the constructor's own default is used instead.
        var memberCount: Int = 0
        reader.beginObject()
        // Each cleared bit marks a defaulted constructor parameter that was present in the JSON
        var mask: Int = -1
        // Null here means the key was not seen. For defaultable fields the mask, not the null,
        // decides whether the default applies, because a key with an explicit JSON null also
        // clears its bit.
        var id: Long? = null
        var name: String? = null
        var headImage: String? = null
        var headImageThumb: String? = null
        var ownerId: Long? = null
        var notice: String? = null
        var remarkGroupName: String? = null
        var showGroupName: String? = null
        var isDnd: Boolean? = null
        var isTop: Boolean? = null
        var isMuted: Boolean? = null
        var isAllMuted: Boolean? = null
        var isAllowInvite: Boolean? = null
        var isAllowShareCard: Boolean? = null
        var quit: Boolean? = null
        var dissolve: Boolean? = null
        var isBanned: Boolean? = null
        var reason: String? = null
        var topMessageId: Long? = null
        var topMessage: GroupTopMessageResponse? = null
        var pinnedLinkTitle: String? = null
        var pinnedLinkUrl: String? = null

        // If a key repeats, the later value overwrites the earlier one and its mask bit stays
        // cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are skipped along with their values, so unknown keys
                    // never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = longAdapter.fromJson(reader)
                    // A present key holding JSON null is rejected here with unexpectedNull, while
                    // an absent key is reported after the loop by missingProperty.
                    id ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                    name ?: throw Util.unexpectedNull("name", "name", reader)
                }

                2 -> {
                    // headImage, headImageThumb, notice and remarkGroupName clear no mask bit, and
                    // an absent key just leaves the local null.
                    headImage = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    headImageThumb = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    ownerId = nullableLongAdapter.fromJson(reader)
                    // ownerId is constructor parameter 4, so its bit is 1 shl 4 = 0x10. Reading
                    // even a null clears it, so the explicit null is passed instead of the
                    // default.
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    notice = nullableStringAdapter.fromJson(reader)
                }

                6 -> {
                    remarkGroupName = nullableStringAdapter.fromJson(reader)
                }

                7 -> {
                    showGroupName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    isDnd = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    isTop = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    isMuted = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    isAllMuted = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    isAllowInvite = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }

                13 -> {
                    isAllowShareCard = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }

                14 -> {
                    quit = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }

                15 -> {
                    dissolve = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x8000.inv()
                }

                16 -> {
                    isBanned = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x10000.inv()
                }

                17 -> {
                    reason = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20000.inv()
                }

                18 -> {
                    // A JSON null is rejected rather than treated as absent; only a missing key
                    // falls back to the constructor default.
                    memberCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("memberCount", "memberCount", reader)
                    mask = mask and 0x40000.inv()
                }

                19 -> {
                    topMessageId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x80000.inv()
                }

                20 -> {
                    topMessage = nullableGroupTopMessageResponseAdapter.fromJson(reader)
                    mask = mask and 0x100000.inv()
                }

                21 -> {
                    pinnedLinkTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x200000.inv()
                }

                22 -> {
                    pinnedLinkUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x400000.inv()
                }
            }
        }

        reader.endObject()

        // All defaulted parameters were present, so the primary constructor can be used directly
        if (mask == -8388497) {
            // -8388497 is -1 with bits 4 and 7 through 22 cleared, i.e. the inverse of 0x7FFF90.
            // It matches only when all seventeen defaultable keys were read, and id and name still
            // need their own check.
            val idValue = id ?: throw Util.missingProperty("id", "id", reader)
            val nameValue = name ?: throw Util.missingProperty("name", "name", reader)
            return GroupResponse(
                idValue, nameValue, headImage, headImageThumb, ownerId, notice, remarkGroupName, showGroupName,
                isDnd, isTop, isMuted, isAllMuted, isAllowInvite, isAllowShareCard, quit, dissolve, isBanned, reason,
                memberCount, topMessageId, topMessage, pinnedLinkTitle, pinnedLinkUrl
            )
        }

        // The defaults-aware constructor takes the 23 values plus an Int mask and a marker. Its
        // parameter types must match GroupResponse exactly, including primitive long for id and
        // int for memberCount, or getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<GroupResponse> = this.constructorRef
            ?: GroupResponse::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
                Long::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                String::class.java, Int::class.javaPrimitiveType, Long::class.javaObjectType,
                GroupTopMessageResponse::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // 25 slots: the 23 values in constructor order, then the mask at index 23 and the marker
        // at 24, passed as null.
        val os: Array<Any?> = arrayOfNulls(25)

        // id and name are checked again because this path runs whenever any defaultable key was
        // missing, which says nothing about id or name.
        os[0] = id ?: throw Util.missingProperty("id", "id", reader)
        os[1] = name ?: throw Util.missingProperty("name", "name", reader)
        os[2] = headImage
        os[3] = headImageThumb
        os[4] = ownerId
        os[5] = notice
        os[6] = remarkGroupName
        os[7] = showGroupName
        os[8] = isDnd
        os[9] = isTop
        os[10] = isMuted
        os[11] = isAllMuted
        os[12] = isAllowInvite
        os[13] = isAllowShareCard
        os[14] = quit
        os[15] = dissolve
        os[16] = isBanned
        os[17] = reason
        // If memberCount was absent, this placeholder 0 is ignored because bit 18 of the mask is
        // still set.
        os[18] = memberCount
        os[19] = topMessageId
        os[20] = topMessage
        os[21] = pinnedLinkTitle
        os[22] = pinnedLinkUrl
        // Each set bit tells the constructor to substitute that parameter's declared default. Bits
        // for absent keys remain set from the initial -1.
        os[23] = mask
        os[24] = null

        // newInstance wraps any exception thrown inside the constructor in
        // InvocationTargetException.
        return localConstructor.newInstance(*os)
    }

    override fun toJson(writer: JsonWriter, response: GroupResponse?) {
        // A null response throws instead of being written as JSON null.
        response ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // All keys are written in the same order whatever their values. Whether null values appear
        // or are dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, response.id)

        writer.name("name")
        stringAdapter.toJson(writer, response.name)

        writer.name("headImage")
        nullableStringAdapter.toJson(writer, response.headImage)

        writer.name("headImageThumb")
        nullableStringAdapter.toJson(writer, response.headImageThumb)

        writer.name("ownerId")
        nullableLongAdapter.toJson(writer, response.ownerId)

        writer.name("notice")
        nullableStringAdapter.toJson(writer, response.notice)

        writer.name("remarkGroupName")
        nullableStringAdapter.toJson(writer, response.remarkGroupName)

        writer.name("showGroupName")
        nullableStringAdapter.toJson(writer, response.showGroupName)

        writer.name("isDnd")
        nullableBooleanAdapter.toJson(writer, response.isDnd)

        writer.name("isTop")
        nullableBooleanAdapter.toJson(writer, response.isTop)

        writer.name("isMuted")
        nullableBooleanAdapter.toJson(writer, response.isMuted)

        writer.name("isAllMuted")
        nullableBooleanAdapter.toJson(writer, response.isAllMuted)

        writer.name("isAllowInvite")
        nullableBooleanAdapter.toJson(writer, response.isAllowInvite)

        writer.name("isAllowShareCard")
        nullableBooleanAdapter.toJson(writer, response.isAllowShareCard)

        writer.name("quit")
        nullableBooleanAdapter.toJson(writer, response.quit)

        writer.name("dissolve")
        nullableBooleanAdapter.toJson(writer, response.dissolve)

        writer.name("isBanned")
        nullableBooleanAdapter.toJson(writer, response.isBanned)

        writer.name("reason")
        nullableStringAdapter.toJson(writer, response.reason)

        writer.name("memberCount")
        intAdapter.toJson(writer, response.memberCount)

        writer.name("topMessageId")
        nullableLongAdapter.toJson(writer, response.topMessageId)

        writer.name("topMessage")
        // The pinned message is nested as an object through the delegate Moshi supplies for
        // GroupTopMessageResponse.
        nullableGroupTopMessageResponseAdapter.toJson(writer, response.topMessage)

        writer.name("pinnedLinkTitle")
        nullableStringAdapter.toJson(writer, response.pinnedLinkTitle)

        writer.name("pinnedLinkUrl")
        nullableStringAdapter.toJson(writer, response.pinnedLinkUrl)

        writer.endObject()
    }
}
