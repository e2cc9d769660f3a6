/*
 * Converts ResetPasswordRequest to and from JSON objects with Moshi. Only phone and email carry
 * defaults, so fromJson tracks just those two in bits 0 and 1 of mask0. code, mode, password and
 * confirmPassword must each be present and non-null. When both optional keys arrive, the primary
 * constructor is called directly. Otherwise a default-applying synthetic constructor is looked up
 * once by reflection and reused.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResetPasswordRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResetPasswordRequest>() {
    /**
     * Each option index is the branch number in fromJson. For phone and email it is also the mask
     * bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "phone", "email", "code", "mode", "password", "confirmPassword"
    )

    /**
     * Serves phone and email, keeping a JSON null as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "phone"
    )
    /**
     * Serves the four required strings. A null it returns is turned into an error by fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "code"
    )

    // Cached synthetic constructor that applies default values for absent fields
    @Volatile
    private var constructorRef: Constructor<ResetPasswordRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ResetPasswordRequest)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): ResetPasswordRequest {
        var phone: String? = null
        var email: String? = null
        var code: String? = null
        var mode: String? = null
        var password: String? = null
        var confirmPassword: String? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null still clears bit 0. Since the class default is also null,
                    // the resulting value is the same, and only the constructor path differs.
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                // A null code fails immediately. A missing code fails only after endObject,
                // through missingProperty.
                2 -> code = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "code", reader)
                3 -> mode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mode", "mode", reader)
                4 -> password = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("password", "password", reader)
                5 -> confirmPassword = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("confirmPassword", "confirmPassword", reader)
                -1 -> {
                    // Unknown keys are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared (~3). Example: JSON carrying email and the required
        // fields but no phone leaves mask0 = -3, so the synthetic path below runs and bit 0 makes
        // phone take its default.
        if (mask0 == -4) {
            // Every defaulted field was present, so the primary constructor is enough
            return ResetPasswordRequest(
                phone = phone,
                email = email,
                code = code
                    ?: throw Util.missingProperty("code", "code", reader),
                mode = mode
                    ?: throw Util.missingProperty("mode", "mode", reader),
                password = password
                    ?: throw Util.missingProperty("password", "password", reader),
                confirmPassword = confirmPassword
                    ?: throw Util.missingProperty("confirmPassword", "confirmPassword", reader)
            )
        }
        // The synthetic signature is the six String parameters, then the int mask and the
        // default-constructor marker. The result is cached so reflection runs only on the first
        // defaulted read.
        val localConstructor: Constructor<ResetPasswordRequest> = this.constructorRef
            ?: ResetPasswordRequest::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Required fields are null-checked before the reflective call, so a missing one surfaces
        // as missingProperty rather than a reflection error.
        return localConstructor.newInstance(
            phone,
            email,
            code
                ?: throw Util.missingProperty("code", "code", reader),
            mode
                ?: throw Util.missingProperty("mode", "mode", reader),
            password
                ?: throw Util.missingProperty("password", "password", reader),
            confirmPassword
                ?: throw Util.missingProperty("confirmPassword", "confirmPassword", reader),
            mask0,
            null
        )
    }

    /**
     * Null values are refused here, and nullSafe() is needed to emit JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ResetPasswordRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all six properties in options order. The required ones go through stringAdapter,
        // the optional ones through nullableStringAdapter.
        writer.beginObject()
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("mode")
        stringAdapter.toJson(writer, value.mode)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("confirmPassword")
        stringAdapter.toJson(writer, value.confirmPassword)
        writer.endObject()
    }
}
