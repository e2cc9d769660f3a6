/*
 * Reads and writes PhoneRequest as a JSON object whose one required key is "phone". Reading scans
 * every key, keeps the phone string, skips the rest and builds the request once the object closes;
 * writing emits that single key through the same string adapter.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhoneRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PhoneRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phone")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "phone")

    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(").append("PhoneRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): PhoneRequest {
        var phone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "phone" and -1 for any other key; a repeated "phone"
            // overwrites the earlier value, so the last one wins, while an explicit null throws at
            // once.
            when (reader.selectName(options)) {
                0 ->
                    phone =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("phone", "phone", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key fails only here, after endObject, so every other key has already been
        // consumed.
        return PhoneRequest(
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PhoneRequest?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.endObject()
    }
}
