/*
 * Converts SmsLoginRequest to and from a JSON object with the keys "phone", "code" and "terminal".
 * phone and code are required strings, while terminal is an Int that falls back to 1 when its key
 * is absent. fromJson collects the fields in any key order and constructs the request once the
 * object has been read. toJson always writes all three keys, including terminal when it equals 1.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class SmsLoginRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SmsLoginRequest>() {
    /**
     * Index order matters: 0 is phone, 1 is code and 2 is terminal, which matches the branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
        "phone",
        "code",
        "terminal",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "phone")

    /**
     * javaPrimitiveType selects Moshi's int adapter, so a terminal value that is not an integer or
     * does not fit an Int fails while reading.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "terminal")

    override fun toString(): String = "GeneratedJsonAdapter(SmsLoginRequest)"

    override fun fromJson(reader: JsonReader): SmsLoginRequest {
        var phone: String? = null
        var code: String? = null
        var terminal: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    phone =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("phone", "phone", reader)

                1 ->
                    code =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("code", "code", reader)

                // Unlike an absent key, which defaults to 1, a terminal key present with JSON null
                // throws.
                2 ->
                    terminal =
                        intAdapter.fromJson(reader)
                            ?: throw unexpectedNull("terminal", "terminal", reader)

                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"phone":"p","code":"c"} yields terminal 1, while an object lacking phone
        // or code throws missingProperty.
        return SmsLoginRequest(
            phone = phone ?: throw missingProperty("phone", "phone", reader),
            code = code ?: throw missingProperty("code", "code", reader),
            terminal = terminal ?: 1,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SmsLoginRequest?,
    ) {
        // Null is rejected here, and callers needing nullable output must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("terminal")
        intAdapter.toJson(writer, value_.terminal)
        writer.endObject()
    }
}
