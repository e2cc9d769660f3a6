/*
 * Converts CaptchaResponse to and from a JSON object with keys id and image, both required
 * non-null strings. fromJson matches each key against options and reads values through one shared
 * string adapter. It skips unknown keys and checks for missing keys only after the whole object is
 * read.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [CaptchaResponse].
 */
@Suppress("deprecation")
public class CaptchaResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CaptchaResponse>() {
    /**
     * Capacity 37 is the exact length: 21 characters of prefix, 15 of the class name and the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CaptchaResponse").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("id", "image")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    @Suppress("UNCHECKED_CAST")
    public override fun fromJson(reader: JsonReader): CaptchaResponse {
        var id: String? = null
        var image: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, 0 for id and 1 for image, or -1 for any
            // other key; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image", reader)
            }
        }
        reader.endObject()
        return CaptchaResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                image = image ?: throw Util.missingProperty("image", "image", reader)
            )
    }

    /**
     * Writes id then image; a null value throws instead of writing JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: CaptchaResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.endObject()
    }
}
