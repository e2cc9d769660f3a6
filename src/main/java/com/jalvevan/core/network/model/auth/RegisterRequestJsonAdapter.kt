/*
 * Converts RegisterRequest to and from JSON objects with Moshi. fromJson matches each key against
 * the options table and reads strings through the two delegate adapters. It records in mask0 which
 * of mode, phone, email, code and nickName arrived, and that mask decides whether the plain
 * constructor is called or a reflective synthetic one cached in constructorRef. toJson writes each
 * property in a fixed order through the same adapters.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegisterRequest>() {
    /**
     * The position of each name is the number selectName returns in fromJson, so reordering this
     * list means renumbering the when branches and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userName", "password", "mode", "phone", "email", "code", "nickName"
    )

    /**
     * Used for userName, password and mode, whose nulls are rejected by the callers' own checks.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "userName"
    )
    /**
     * Used for the four optional fields, so a JSON null is kept as null rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "phone"
    )

    // Cached synthetic constructor that applies default values for absent fields
    @Volatile
    private var constructorRef: Constructor<RegisterRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RegisterRequest)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): RegisterRequest {
        var userName: String? = null
        var password: String? = null
        var mode: String? = null
        var phone: String? = null
        var email: String? = null
        var code: String? = null
        var nickName: String? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null userName fails at once with unexpectedNull. An absent one is
                // caught only after the object ends, with missingProperty. It has no mask bit, so
                // it must come from the JSON.
                0 -> userName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userName", "userName", reader)
                1 -> password = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("password", "password", reader)
                2 -> {
                    mode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mode", "mode", reader)
                    // Bit 2 is cleared only after a non-null mode was read, which is why mode can
                    // be cast to String below when the mask says it was seen.
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    // An explicit JSON null still clears bit 3, so that null replaces the
                    // constructor default. A repeated key simply overwrites the earlier value.
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    nickName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                -1 -> {
                    // An unknown key is dropped together with its whole value, so extra fields do
                    // not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -125 is -1 with bits 2 through 6 cleared (~124), meaning all five masked fields were
        // seen.
        if (mask0 == -125) {
            // Every defaulted field was present, so the primary constructor is enough
            return RegisterRequest(
                userName = userName
                    ?: throw Util.missingProperty("userName", "userName", reader),
                password = password
                    ?: throw Util.missingProperty("password", "password", reader),
                mode = mode as String,
                phone = phone,
                email = email,
                code = code,
                nickName = nickName
            )
        }
        // Example: sending only userName, password and mode gives mask0 = -1 and ~4 = -5, so this
        // path runs, and bits 3 to 6 tell the constructor to default phone, email, code and
        // nickName. Concurrent first calls may each look the constructor up, and the last write is
        // kept.
        val localConstructor: Constructor<RegisterRequest> = this.constructorRef
            ?: RegisterRequest::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow the declared parameter order, then the mask and a null marker. A
        // still-null mode passed here is replaced by its default because bit 2 is set.
        return localConstructor.newInstance(
            userName
                ?: throw Util.missingProperty("userName", "userName", reader),
            password
                ?: throw Util.missingProperty("password", "password", reader),
            mode,
            phone,
            email,
            code,
            nickName,
            mask0,
            null
        )
    }

    /**
     * A null value throws instead of being written as JSON null, and callers needing that must
     * wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: RegisterRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, whether or not it equals its default, in the same order as
        // options.
        writer.beginObject()
        writer.name("userName")
        stringAdapter.toJson(writer, value.userName)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("mode")
        stringAdapter.toJson(writer, value.mode)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("nickName")
        nullableStringAdapter.toJson(writer, value.nickName)
        writer.endObject()
    }
}
