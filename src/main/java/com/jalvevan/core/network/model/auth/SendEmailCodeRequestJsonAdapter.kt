/*
 * Converts SendEmailCodeRequest, which holds a single required email string, to and from JSON with
 * Moshi. With no defaulted parameters there is no mask or reflective constructor. fromJson reads
 * the email key, skips all others and calls the constructor directly, and toJson writes that one
 * property.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SendEmailCodeRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SendEmailCodeRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "email"
    )

    override fun toString(): String = "GeneratedJsonAdapter(SendEmailCodeRequest)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SendEmailCodeRequest {
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null email fails here with unexpectedNull, while an absent one fails after the
                // loop with missingProperty.
                0 -> email = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If email appears more than once, the last value read is used.
        return SendEmailCodeRequest(
            email = email
                ?: throw Util.missingProperty("email", "email", reader)
        )
    }

    /**
     * A null request throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: SendEmailCodeRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.endObject()
    }
}
