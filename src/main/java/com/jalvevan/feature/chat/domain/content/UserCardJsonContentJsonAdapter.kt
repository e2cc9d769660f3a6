/*
 * Converts UserCardJsonContent to and from a JSON object with Moshi. userId is read through a
 * non-null Long adapter and the two text fields through a nullable String adapter. fromJson tracks
 * in a bit mask which of the three keys appeared and uses the plain constructor only when all
 * three did. Otherwise it calls the cached default-argument constructor, so missing keys take
 * their declared defaults, and toJson writes all three properties in a fixed order.
 */
package com.jalvevan.feature.chat.domain.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserCardJsonContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserCardJsonContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "nickName", "headImage")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
        emptySet(), "userId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "nickName")

    @Volatile
    private var constructorRef: Constructor<UserCardJsonContent>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("UserCardJsonContent").append(')')
    }

    override fun fromJson(reader: JsonReader): UserCardJsonContent {
        var mask: Int = -1
        // The 0L only fills the primitive long slot when the key is absent. Bit 0 then stays set,
        // so the constructor uses userId's own default and ignores this value.
        var userId: Long? = 0L
        var nickName: String? = null
        var headImage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // userId is non-nullable, so an explicit JSON null throws a JsonDataException
                    // naming the field instead of storing null. An absent key is still allowed and
                    // falls back to the default.
                    userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "userId", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    nickName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    headImage = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 has exactly the three low bits cleared, meaning every key was present, so
        // userId was set by the adapter and the cast to Long succeeds.
        if (mask == 0xFFFFFFF8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return UserCardJsonContent(
                userId = userId as Long,
                nickName = nickName,
                headImage = headImage,
            )
        } else {
            val localConstructor: Constructor<UserCardJsonContent> = this.constructorRef ?:
            UserCardJsonContent::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Arguments follow the declared parameter order, then the mask, then null for the
            // marker. Example: {"nickName":"a"} gives mask -1 and ~2 = 0xFFFFFFFD, so userId and
            // headImage take their defaults and the 0L passed for userId is ignored.
            return localConstructor.newInstance(userId, nickName, headImage, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserCardJsonContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        // userId is always written as a number, while the two nullable names may be written as
        // null and then kept or dropped according to the writer's serializeNulls setting.
        longAdapter.toJson(writer, value_.userId)
        writer.name("nickName")
        nullableStringAdapter.toJson(writer, value_.nickName)
        writer.name("headImage")
        nullableStringAdapter.toJson(writer, value_.headImage)
        writer.endObject()
    }
}
