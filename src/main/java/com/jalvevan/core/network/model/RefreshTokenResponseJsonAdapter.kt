/*
 * Converts RefreshTokenResponse to and from JSON through Moshi. fromJson matches each key by its
 * index in a name table, keeps each value in a nullable local, and builds the response only when
 * all four fields were read. toJson writes the same four fields in a fixed order. The String and
 * Long adapters come from the Moshi instance passed to the constructor.
 */
package com.jalvevan.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshTokenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshTokenResponse>() {
    /**
     * The order of these names sets the indices that selectName returns in fromJson, so
     * "accessToken" is 0 and "refreshTokenExpiresIn" is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "refreshToken",
            "accessTokenExpiresIn", "refreshTokenExpiresIn")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "accessToken")

    /**
     * One Long adapter serves both expiry fields.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "accessTokenExpiresIn")

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("RefreshTokenResponse").append(')') }

    override fun fromJson(reader: JsonReader): RefreshTokenResponse {
        // Each local stays null until its key is read, so a null after the loop means the key was
        // absent.
        var accessToken: String? = null
        var refreshToken: String? = null
        var accessTokenExpiresIn: Long? = null
        var refreshTokenExpiresIn: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit JSON null throws at once
            // and is not treated as missing.
            when (reader.selectName(options)) {
                0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "accessToken", "accessToken", reader)
                1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "refreshToken", "refreshToken", reader)
                2 -> accessTokenExpiresIn = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("accessTokenExpiresIn", "accessTokenExpiresIn", reader)
                3 -> refreshTokenExpiresIn = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("refreshTokenExpiresIn", "refreshTokenExpiresIn", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every key is required: any local still null here throws missingProperty.
        return RefreshTokenResponse(
            accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken",
                    reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken",
                    "refreshToken", reader),
            accessTokenExpiresIn = accessTokenExpiresIn ?: throw
                    Util.missingProperty("accessTokenExpiresIn", "accessTokenExpiresIn", reader),
            refreshTokenExpiresIn = refreshTokenExpiresIn ?: throw
                    Util.missingProperty("refreshTokenExpiresIn", "refreshTokenExpiresIn", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RefreshTokenResponse?) {
        // This adapter writes only non-null values, so a null value throws.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.name("accessTokenExpiresIn")
        longAdapter.toJson(writer, value.accessTokenExpiresIn)
        writer.name("refreshTokenExpiresIn")
        longAdapter.toJson(writer, value.refreshTokenExpiresIn)
        writer.endObject()
    }
}
