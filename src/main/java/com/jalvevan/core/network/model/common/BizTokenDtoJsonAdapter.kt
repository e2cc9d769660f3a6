/*
 * Reads and writes BizTokenDto as a JSON object with the keys token, type and expiredIn, using
 * adapters looked up from the given Moshi. fromJson collects values into locals and tracks in
 * mask0 whether expiredIn appeared. It then calls the constructor directly, or calls the synthetic
 * defaults constructor through reflection and caches it in constructorRef. toJson writes all three
 * keys in a fixed order.
 */
package com.jalvevan.core.network.model.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BizTokenDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BizTokenDto>() {
    /**
     * The key order here sets the selectName indices 0, 1 and 2 that fromJson's when branches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "type", "expiredIn")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "token")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "expiredIn")

    /**
     * Volatile so a constructor cached by one thread is seen by others, and a race only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BizTokenDto>? = null

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("BizTokenDto").append(')')
        }

    override fun fromJson(reader: JsonReader): BizTokenDto {
        var token: String? = null
        var type: Int? = null
        var expiredIn: Long? = null
        // All bits start set. Bit 2 (value 4) marks expiredIn, the only parameter with a default,
        // and a set bit tells the defaults constructor to use that default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for token or type throws here, while a missing key is
                // caught later by missingProperty.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                    "token", reader)
                1 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                    reader)
                2 -> {
                    expiredIn = nullableLongAdapter.fromJson(reader)
                    // For example, -1 and 0xfffffffb gives -5, which records that expiredIn was
                    // present, even when its value was null.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This matches only when expiredIn was read, so no default is needed.
        if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BizTokenDto(
                token = token ?: throw Util.missingProperty("token", "token", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                expiredIn = expiredIn
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<BizTokenDto> = this.constructorRef ?:
                BizTokenDto::class.java.getDeclaredConstructor(String::class.java, Int::class.java,
                Long::class.javaObjectType, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Passes mask0 as -1 so expiredIn gets its declared default. The trailing null fills the
        // marker parameter.
        return localConstructor.newInstance(
            token ?: throw Util.missingProperty("token", "token", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            expiredIn,
            mask0,
            null
        )
    }

    /**
     * A null value throws, so callers must wrap this adapter with nullSafe() to write nulls.
     */
    override fun toJson(writer: JsonWriter, value_: BizTokenDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("expiredIn")
        nullableLongAdapter.toJson(writer, value_.expiredIn)
        writer.endObject()
    }
}
