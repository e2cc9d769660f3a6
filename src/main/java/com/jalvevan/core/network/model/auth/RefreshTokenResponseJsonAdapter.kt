/*
 * Converts RefreshTokenResponse to and from a JSON object with four required keys: two token
 * strings and two Long expiry values. fromJson matches each key by its index in options, stores it
 * in a nullable local, skips unknown keys, and after the object closes throws for any key that
 * never appeared. toJson writes all four keys through one shared String adapter and one Long
 * adapter.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshTokenResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RefreshTokenResponse>() {
    /**
     * Indices 0 to 3 here must line up with the when branches in fromJson; reordering this list
     * without the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "accessToken",
            "refreshToken",
            "accessTokenExpiresIn",
            "refreshTokenExpiresIn",
        )

    /**
     * A single String adapter is reused for both accessToken and refreshToken.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "accessTokenExpiresIn")

    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("RefreshTokenResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): RefreshTokenResponse {
        var accessToken: String? = null
        var refreshToken: String? = null
        // Expiry locals are boxed Long? so an absent key, still null, is told apart from a real
        // value of 0.
        var accessTokenExpiresIn: Long? = null
        var refreshTokenExpiresIn: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example:
            // {"accessToken":"a","refreshToken":"r","accessTokenExpiresIn":60,"refreshTokenExpiresIn":600,"x":1}
            // fills the four locals through branches 0 to 3 and sends "x" to -1.
            when (reader.selectName(options)) {
                0 ->
                    accessToken =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "accessToken",
                                "accessToken",
                                reader,
                            )

                1 ->
                    refreshToken =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "refreshToken",
                                "refreshToken",
                                reader,
                            )

                2 ->
                    accessTokenExpiresIn =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "accessTokenExpiresIn",
                                "accessTokenExpiresIn",
                                reader,
                            )

                3 ->
                    refreshTokenExpiresIn =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "refreshTokenExpiresIn",
                                "refreshTokenExpiresIn",
                                reader,
                            )

                -1 -> {
                    // Unknown keys are dropped along with their full value, so extra fields in the
                    // input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so when several keys are absent the error names
        // accessToken first, then refreshToken, and so on.
        return RefreshTokenResponse(
            accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken", reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
            accessTokenExpiresIn = accessTokenExpiresIn ?: throw Util.missingProperty("accessTokenExpiresIn", "accessTokenExpiresIn", reader),
            refreshTokenExpiresIn = refreshTokenExpiresIn ?: throw Util.missingProperty("refreshTokenExpiresIn", "refreshTokenExpiresIn", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: RefreshTokenResponse?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in this fixed order whatever order they were read in, so a round trip
        // may reorder them.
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
