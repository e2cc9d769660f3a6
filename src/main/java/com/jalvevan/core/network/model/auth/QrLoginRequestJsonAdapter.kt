/*
 * Maps QrLoginRequest to and from a JSON object carrying one required string, "qrCode". fromJson
 * collects that value, discards unrecognised keys and constructs the request only after the object
 * has closed; toJson writes the key back through the same string adapter.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QrLoginRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QrLoginRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qrCode")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "qrCode")

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("QrLoginRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): QrLoginRequest {
        var qrCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "qrCode" fails immediately, while a duplicate key simply
                // replaces the value read before it.
                0 ->
                    qrCode =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("qrCode", "qrCode", reader)

                -1 -> {
                    // Both the unknown name and its whole value, nested objects or arrays
                    // included, are skipped so the reader sits at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QrLoginRequest(
            qrCode = qrCode ?: throw Util.missingProperty("qrCode", "qrCode", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: QrLoginRequest?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qrCode")
        stringAdapter.toJson(writer, value.qrCode)
        writer.endObject()
    }
}
