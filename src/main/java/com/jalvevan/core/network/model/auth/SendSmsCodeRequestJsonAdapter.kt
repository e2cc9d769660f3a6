/*
 * Converts SendSmsCodeRequest to and from a JSON object whose "phone", "id" and "code" keys are
 * all required strings. fromJson accepts the keys in any order and builds the request only after
 * the whole object has been read. toJson writes the three keys in a fixed order. Both directions
 * share one String adapter, taken from the Moshi instance at construction.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class SendSmsCodeRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SendSmsCodeRequest>() {
    /**
     * selectName returns the index of a key in this list (0 phone, 1 id, 2 code), and the when
     * branches in fromJson rely on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
        "phone",
        "id",
        "code",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "phone")

    override fun toString(): String = "GeneratedJsonAdapter(SendSmsCodeRequest)"

    override fun fromJson(reader: JsonReader): SendSmsCodeRequest {
        var phone: String? = null
        var id: String? = null
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with an explicit JSON null fails at once through unexpectedNull,
                // rather than being treated as absent.
                0 ->
                    phone =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("phone", "phone", reader)

                1 ->
                    id =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("id", "id", reader)

                2 ->
                    code =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("code", "code", reader)

                -1 -> {
                    // selectName returns -1 for any key not in options, so the key and its value
                    // are skipped and extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key seen twice keeps its last value, and a key never seen throws missingProperty here,
        // after endObject.
        return SendSmsCodeRequest(
            phone = phone ?: throw missingProperty("phone", "phone", reader),
            id = id ?: throw missingProperty("id", "id", reader),
            code = code ?: throw missingProperty("code", "code", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SendSmsCodeRequest?,
    ) {
        // The parameter is nullable only because the base signature requires it; null is rejected
        // instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }
}
