/*
 * Converts LoginResponse to and from a JSON object with four required keys: two token strings and
 * two expiry longs. fromJson fills local nullable variables while scanning keys in any order and
 * skipping unknown ones. It builds the object only after endObject, so a missing key is reported
 * once the whole object is consumed. toJson writes the keys in declaration order.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [LoginResponse].
 */
@Suppress("deprecation")
public class LoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResponse>() {
    /**
     * Capacity 35 equals 21 prefix characters, 13 for the class name and one parenthesis.
     */
    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LoginResponse").append(')')
    }

    /**
     * The order sets the indices selectName returns: accessToken 0, refreshToken 1,
     * accessTokenExpiresIn 2, refreshTokenExpiresIn 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("accessToken", "refreshToken", "accessTokenExpiresIn", "refreshTokenExpiresIn")

    /**
     * One string adapter serves both tokens and one long adapter serves both expiry fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accessToken")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "accessTokenExpiresIn")

    @Suppress("UNCHECKED_CAST")
    public override fun fromJson(reader: JsonReader): LoginResponse {
        var accessToken: String? = null
        var refreshToken: String? = null
        var accessTokenExpiresIn: Long? = null
        var refreshTokenExpiresIn: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An index of -1 means an unrecognised key; a repeated known key simply overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
                        "accessToken", reader)
                1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
                        "refreshToken", reader)
                // A JSON null for any field throws unexpectedNull at once, even though the local
                // variable is nullable.
                2 -> accessTokenExpiresIn = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessTokenExpiresIn",
                        "accessTokenExpiresIn", reader)
                3 -> refreshTokenExpiresIn = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshTokenExpiresIn",
                        "refreshTokenExpiresIn", reader)
            }
        }
        reader.endObject()
        // Each ?: throws missingProperty for the first absent key in argument order, e.g. a body
        // lacking both tokens reports accessToken.
        return LoginResponse(
                accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken", reader),
                refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
                accessTokenExpiresIn = accessTokenExpiresIn ?: throw Util.missingProperty("accessTokenExpiresIn",
                        "accessTokenExpiresIn", reader),
                refreshTokenExpiresIn = refreshTokenExpiresIn
                        ?: throw Util.missingProperty("refreshTokenExpiresIn", "refreshTokenExpiresIn", reader)
            )
    }

    /**
     * Passing null throws NullPointerException; nullSafe() wraps the adapter to write JSON null
     * instead.
     */
    public override fun toJson(writer: JsonWriter, value_: LoginResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("accessTokenExpiresIn")
        longAdapter.toJson(writer, value_.accessTokenExpiresIn)
        writer.name("refreshTokenExpiresIn")
        longAdapter.toJson(writer, value_.refreshTokenExpiresIn)
        writer.endObject()
    }
}
