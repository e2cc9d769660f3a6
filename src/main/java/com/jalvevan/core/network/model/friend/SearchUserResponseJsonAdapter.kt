/*
 * Converts SearchUserResponse to and from JSON with Moshi. fromJson reads the keys in any order
 * and records in a bit mask which optional keys were present. When every key is present, it calls
 * the primary constructor directly. Otherwise it calls, by reflection, the Kotlin defaults
 * constructor, which fills in the declared defaults for the absent keys. Only id must be present.
 * isFriend may be absent but must not be JSON null. toJson always writes all twelve keys in
 * declaration order.
 */
package com.jalvevan.core.network.model.friend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchUserResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchUserResponse>() {
    /**
     * Index n here pairs with mask bit n (value 1 shl n): userName at index 1 clears bit 2, and
     * email at index 11 clears bit 2048. id at index 0 has no bit because it is required.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "userName", "nickName",
        "headImage", "headImageThumb", "signature", "companyName", "sex", "isInBlacklist", "isFriend",
        "phone", "email")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "userName")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "sex")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isInBlacklist")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isFriend")

    @Volatile
    private var constructorRef: Constructor<SearchUserResponse>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(")
        append("SearchUserResponse")
        append(')')
    }

    override fun fromJson(reader: JsonReader): SearchUserResponse {
        var id: Long? = null
        var userName: String? = null
        var nickName: String? = null
        var headImage: String? = null
        var headImageThumb: String? = null
        var signature: String? = null
        var companyName: String? = null
        var sex: Int? = null
        var isInBlacklist: Boolean? = null
        // Starts as false rather than null because the defaults constructor takes a primitive
        // boolean in this slot, and newInstance cannot unbox null. When bit 9 stays set, the
        // constructor ignores this value and uses the class default.
        var isFriend: Boolean? = false
        var phone: String? = null
        var email: String? = null
        // -1 has every bit set, which means "use the default." Each optional key that is read
        // clears its own bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // id is a primitive Long, so an explicit JSON null fails here, just as a missing
                // key fails later.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    userName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    nickName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    headImage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    headImageThumb = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    signature = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    sex = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    isInBlacklist = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    // isFriend is non-null in the class, so an explicit null is an error even
                    // though an absent key falls back to false.
                    isFriend = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFriend",
                        "isFriend", reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffff001 is -1 with bits 1 through 11 cleared, meaning all eleven optional keys were
        // read. In that case isFriend was set by the throwing read above, so the cast holds.
        // Example: if the JSON has only id and isFriend, mask0 is -1 with only bit 512 cleared,
        // which takes the else branch.
        if (mask0 == 0xfffff001.toInt()) {
            return SearchUserResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                userName = userName,
                nickName = nickName,
                headImage = headImage,
                headImageThumb = headImageThumb,
                signature = signature,
                companyName = companyName,
                sex = sex,
                isInBlacklist = isInBlacklist,
                isFriend = isFriend as Boolean,
                phone = phone,
                email = email
            )
        } else {
            // The parameter types match the primary constructor: id and isFriend are primitive,
            // and the nullable fields are boxed. Then come an Int mask and a marker type. If two
            // threads race, each may do the lookup, but both store the same constructor.
            val localConstructor: Constructor<SearchUserResponse> = this.constructorRef ?:
                SearchUserResponse::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The final null fills the marker slot. mask0 tells the constructor which arguments to
            // replace with defaults.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                userName,
                nickName,
                headImage,
                headImageThumb,
                signature,
                companyName,
                sex,
                isInBlacklist,
                isFriend,
                phone,
                email,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchUserResponse?) {
        // A null response is rejected. Callers that need to write nulls wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null optional values are passed to the nullable adapters, so whether those keys appear
        // as JSON null depends on the writer's null handling.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("userName")
        nullableStringAdapter.toJson(writer, value_.userName)
        writer.name("nickName")
        nullableStringAdapter.toJson(writer, value_.nickName)
        writer.name("headImage")
        nullableStringAdapter.toJson(writer, value_.headImage)
        writer.name("headImageThumb")
        nullableStringAdapter.toJson(writer, value_.headImageThumb)
        writer.name("signature")
        nullableStringAdapter.toJson(writer, value_.signature)
        writer.name("companyName")
        nullableStringAdapter.toJson(writer, value_.companyName)
        writer.name("sex")
        nullableIntAdapter.toJson(writer, value_.sex)
        writer.name("isInBlacklist")
        nullableBooleanAdapter.toJson(writer, value_.isInBlacklist)
        writer.name("isFriend")
        booleanAdapter.toJson(writer, value_.isFriend)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}
