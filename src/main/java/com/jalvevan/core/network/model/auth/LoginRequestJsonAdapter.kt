/*
 * Converts LoginRequest to and from JSON with keys userName, password and terminal. fromJson reads
 * keys in any order and records in mask0 whether terminal appeared. The mask then picks between
 * the primary constructor and Kotlin's defaults constructor, which is found by reflection and kept
 * in constructorRef. toJson always writes all three keys.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [LoginRequest].
 */
@Suppress("deprecation")
public class LoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginRequest>() {
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LoginRequest").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("userName", "password", "terminal")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userName")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "terminal")

    @Volatile
    private var constructorRef: Constructor<LoginRequest>? = null

    @Suppress("UNCHECKED_CAST")
    public override fun fromJson(reader: JsonReader): LoginRequest {
        var userName: String? = null
        var password: String? = null
        var terminal: Int? = 0
        // All bits set means every defaulted parameter is still missing; reading terminal clears
        // bit 2 (0x4), the bit for the third parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> userName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userName", "userName", reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                2 -> {
                    // An explicit JSON null for terminal throws rather than falling back to the
                    // default.
                    terminal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("terminal", "terminal", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFB is -1 with bit 2 cleared, so terminal was read and no default is needed; e.g.
        // {"userName":"a","password":"b","terminal":3} takes this path.
        if (mask0 == 0xFFFFFFFB.toInt()) {
            return LoginRequest(
                userName = userName ?: throw Util.missingProperty("userName", "userName", reader),
                password = password ?: throw Util.missingProperty("password", "password", reader),
                terminal = terminal as Int
            )
        }
        val localConstructorRef = this.constructorRef ?: LoginRequest::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // mask0 still has bit 2 set, so the constructor uses terminal's default of 1 and ignores
        // the 0 passed for it; a missing userName or password throws before the call.
        val result = localConstructorRef.newInstance(
                userName ?: throw Util.missingProperty("userName", "userName", reader),
                password ?: throw Util.missingProperty("password", "password", reader),
                terminal,
                mask0,
                null
            )
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userName")
        stringAdapter.toJson(writer, value_.userName)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("terminal")
        intAdapter.toJson(writer, value_.terminal)
        writer.endObject()
    }
}
