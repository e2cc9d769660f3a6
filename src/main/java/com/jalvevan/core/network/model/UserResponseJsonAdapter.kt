/*
 * Converts UserResponse to and from JSON with Moshi, reading each known key into a local and then
 * building the object. fromJson matches keys against a fixed options list and decodes each value
 * with a shared per-type adapter. It also clears a bit in an int mask whenever a property with a
 * constructor default is present. If every such property was seen it calls the constructor
 * directly; otherwise it calls the defaults-aware constructor by reflection, cached in
 * constructorRef, so absent properties take their declared defaults. toJson writes all eighteen
 * properties in a fixed order.
 */
package com.jalvevan.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [UserResponse] 的 JsonAdapter。
 */
class UserResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserResponse>() {
    /**
     * The order here is the contract with fromJson: selectName returns the position of a matched
     * key, so index 0 is "id" and 17 is "online", and inserting or reordering a name shifts every
     * when branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "userName",
        "nickName",
        "headImage",
        "headImageThumb",
        "sex",
        "signature",
        "phone",
        "email",
        "companyName",
        "type",
        "isBanned",
        "reason",
        "isManualApprove",
        "isAudioTip",
        "status",
        "authStatus",
        "online",
    )

    /**
     * There is one adapter per type and nullability, shared by all properties of that shape, and
     * the name passed is just the first property using it. The non-null adapters are paired with
     * unexpectedNull checks in fromJson, while the nullable ones accept a JSON null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userName")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "headImage")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "sex")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "type")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isBanned")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "online")

    @Volatile
    private var constructorRef: Constructor<UserResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserResponse)"

    override fun fromJson(reader: JsonReader): UserResponse? {
        // id, userName and nickName have no default, so they start as null and are checked only
        // after the loop.
        var id: Long? = null
        var userName: String? = null
        var nickName: String? = null
        var headImage: String? = null
        var headImageThumb: String? = null
        var sex: Int? = null
        var signature: String? = null
        var phone: String? = null
        var email: String? = null
        var companyName: String? = null
        // These primitives start at 0 or false only so they can be passed positionally; when their
        // key is absent the mask bit stays set and the defaults constructor replaces them with the
        // class default.
        var type: Int = 0
        var isBanned = false
        var reason: String? = null
        var isManualApprove = false
        var isAudioTip = false
        var status: Int = 0
        var authStatus: Int = 0
        var online: Boolean? = null

        // 被清零的位表示对应的带默认值参数已在 JSON 中出现
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not in options, so both its name and value are skipped and
            // unknown keys are tolerated. A repeated key is decoded again and the later value
            // wins.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null for a required property throws JsonDataException through
                // unexpectedNull, which is reported differently from an absent key, caught later
                // by missingProperty.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> userName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userName", "userName", reader)
                2 -> nickName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickName", "nickName", reader)
                // Bits run from 0x8 for headImage up to 0x20000 for online, one per parameter
                // position, and the low three bits at the positions of id, userName and nickName
                // are never cleared.
                3 -> { headImage = nullableStringAdapter.fromJson(reader); mask = mask and 0x00000008.inv() }
                4 -> { headImageThumb = nullableStringAdapter.fromJson(reader); mask = mask and 0x00000010.inv() }
                5 -> { sex = nullableIntAdapter.fromJson(reader); mask = mask and 0x00000020.inv() }
                6 -> { signature = nullableStringAdapter.fromJson(reader); mask = mask and 0x00000040.inv() }
                7 -> { phone = nullableStringAdapter.fromJson(reader); mask = mask and 0x00000080.inv() }
                8 -> { email = nullableStringAdapter.fromJson(reader); mask = mask and 0x00000100.inv() }
                9 -> { companyName = nullableStringAdapter.fromJson(reader); mask = mask and 0x00000200.inv() }
                // An explicit null for type throws even though the property has a default, because
                // the parameter is a non-null Int.
                10 -> { type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader); mask = mask and 0x00000400.inv() }
                11 -> { isBanned = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBanned", "isBanned", reader); mask = mask and 0x00000800.inv() }
                12 -> { reason = nullableStringAdapter.fromJson(reader); mask = mask and 0x00001000.inv() }
                13 -> { isManualApprove = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isManualApprove", "isManualApprove", reader); mask = mask and 0x00002000.inv() }
                14 -> { isAudioTip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAudioTip", "isAudioTip", reader); mask = mask and 0x00004000.inv() }
                15 -> { status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader); mask = mask and 0x00008000.inv() }
                16 -> { authStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authStatus", "authStatus", reader); mask = mask and 0x00010000.inv() }
                17 -> { online = nullableBooleanAdapter.fromJson(reader); mask = mask and 0x00020000.inv() }
            }
        }
        reader.endObject()

        // -262137 is -1 with the fifteen bits 0x8 through 0x20000 cleared (their sum 0x3FFF8 is
        // 262136), meaning every defaulted key appeared at least once. The required checks below
        // still throw if id, userName or nickName never appeared.
        if (mask == -262137) {
            // 所有带默认值的字段都在 JSON 里出现过，直接构造
            return UserResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                userName = userName ?: throw Util.missingProperty("userName", "userName", reader),
                nickName = nickName ?: throw Util.missingProperty("nickName", "nickName", reader),
                headImage = headImage,
                headImageThumb = headImageThumb,
                sex = sex,
                signature = signature,
                phone = phone,
                email = email,
                companyName = companyName,
                type = type,
                isBanned = isBanned,
                reason = reason,
                isManualApprove = isManualApprove,
                isAudioTip = isAudioTip,
                status = status,
                authStatus = authStatus,
                online = online,
            )
        }

        // For example, JSON holding only id, userName and nickName leaves mask at -1, so this path
        // runs and all fifteen other parameters take their defaults. The type list must match
        // UserResponse's defaults-aware constructor exactly: the eighteen properties, then an Int
        // mask, then the marker.
        val ctor = constructorRef ?: UserResponse::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Arguments follow that same order, with mask in the Int slot and null in the marker slot,
        // and locals still holding placeholders are ignored wherever their mask bit is set.
        return ctor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            userName ?: throw Util.missingProperty("userName", "userName", reader),
            nickName ?: throw Util.missingProperty("nickName", "nickName", reader),
            headImage, headImageThumb, sex, signature, phone, email, companyName,
            type, isBanned, reason, isManualApprove, isAudioTip, status, authStatus,
            online, mask, null,
        )
    }

    override fun toJson(writer: JsonWriter, value: UserResponse?) {
        // Null values are rejected here, so callers that need to read or write null must wrap the
        // adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is written each time in options order, and for nullable properties whether a
        // null value actually appears depends on the writer's serializeNulls setting.
        writer.name("id"); longAdapter.toJson(writer, value.id)
        writer.name("userName"); stringAdapter.toJson(writer, value.userName)
        writer.name("nickName"); stringAdapter.toJson(writer, value.nickName)
        writer.name("headImage"); nullableStringAdapter.toJson(writer, value.headImage)
        writer.name("headImageThumb"); nullableStringAdapter.toJson(writer, value.headImageThumb)
        writer.name("sex"); nullableIntAdapter.toJson(writer, value.sex)
        writer.name("signature"); nullableStringAdapter.toJson(writer, value.signature)
        writer.name("phone"); nullableStringAdapter.toJson(writer, value.phone)
        writer.name("email"); nullableStringAdapter.toJson(writer, value.email)
        writer.name("companyName"); nullableStringAdapter.toJson(writer, value.companyName)
        writer.name("type"); intAdapter.toJson(writer, value.type)
        writer.name("isBanned"); booleanAdapter.toJson(writer, value.isBanned)
        writer.name("reason"); nullableStringAdapter.toJson(writer, value.reason)
        writer.name("isManualApprove"); booleanAdapter.toJson(writer, value.isManualApprove)
        writer.name("isAudioTip"); booleanAdapter.toJson(writer, value.isAudioTip)
        writer.name("status"); intAdapter.toJson(writer, value.status)
        writer.name("authStatus"); intAdapter.toJson(writer, value.authStatus)
        writer.name("online"); nullableBooleanAdapter.toJson(writer, value.online)
        writer.endObject()
    }
}
