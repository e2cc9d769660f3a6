/*
 * Converts BizTokenJsonContent to and from JSON with Moshi. fromJson reads known keys in any order
 * into locals and records in a bitmask which ones appeared. It then builds the object through the
 * primary constructor, or, when some keys were absent, through Kotlin's defaults constructor,
 * which it finds by reflection and caches. toJson always writes all three keys in a fixed order.
 */
package com.jalvevan.feature.chat.domain.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BizTokenJsonContentJsonAdapter(
        moshi: Moshi
) : JsonAdapter<BizTokenJsonContent>() {

    /**
     * Shared across threads. If two threads race, each resolves the same constructor and the later
     * write just replaces an equivalent reference.
     */
    @Volatile
    private var constructorRef: Constructor<BizTokenJsonContent>? = null

    /**
     * The key order here fixes the indexes 0, 1 and 2 that selectName returns and fromJson
     * switches on.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("token", "type", "expiredIn")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "token")
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "type")
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "expiredIn")

    override fun fromJson(reader: JsonReader): BizTokenJsonContent {
        var token: String? = null
        var type: Int? = null
        var expiredIn: Long? = null
        // Each cleared bit marks a field that was present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    type = nullableIntAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    expiredIn = nullableLongAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // selectName returns -1 for an unknown key without consuming it, so the name
                    // is skipped first and then its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three fields present
        if (mask == -8) {
            return BizTokenJsonContent(token = token, type = type, expiredIn = expiredIn)
        }
        // At least one key was missing. For example, if only token is present the mask is -1 and
        // ~1 = -2, and the set bits 1 and 2 tell the defaults constructor to use the declared
        // defaults for type and expiredIn.
        val localConstructor = constructorRef ?: BizTokenJsonContent::class.java
                .getDeclaredConstructor(
                        String::class.java,
                        Int::class.javaObjectType,
                        Long::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
        // The mask fills the Int parameter, and the trailing null fills the marker parameter that
        // only distinguishes the defaults constructor's signature.
        return localConstructor.newInstance(token, type, expiredIn, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: BizTokenJsonContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.name("type")
        nullableIntAdapter.toJson(writer, value_.type)
        writer.name("expiredIn")
        nullableLongAdapter.toJson(writer, value_.expiredIn)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(BizTokenJsonContent)"
}
