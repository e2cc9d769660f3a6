/*
 * Converts IceServerConfig to and from JSON with Moshi. fromJson reads urls, username and
 * credential into locals and clears one mask bit for each key present. When all three were read it
 * calls the primary constructor; otherwise it hands the mask to the default-arguments constructor,
 * found by reflection once and kept in constructorRef. toJson writes all three properties in a
 * fixed order through the one shared string adapter.
 */
package com.jalvevan.core.network.model.system

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IceServerConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IceServerConfig>() {
    /**
     * Index order here matches the when branches and mask bits 0, 1 and 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("urls", "username", "credential")

    /**
     * The single nullable string adapter is used for all three properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "urls")

    /**
     * It is filled on the first construction that needs defaults and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<IceServerConfig>? = null

    override fun fromJson(reader: JsonReader): IceServerConfig {
        var urls: String? = null
        var username: String? = null
        var credential: String? = null
        // Each cleared bit marks a parameter read from JSON; set bits fall back to defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped, a repeated key overwrites the earlier value,
            // and an explicit null still clears its bit.
            when (reader.selectName(options)) {
                0 -> {
                    urls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    credential = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 means bits 0–2 were all cleared; JSON with only "urls" leaves mask0 at
        // 0xFFFFFFFE, so username and credential take their defaults through the else branch.
        if (mask0 == 0xFFFFFFF8.toInt()) {
            return IceServerConfig(
                urls = urls,
                username = username,
                credential = credential,
            )
        } else {
            val localConstructor = constructorRef ?: IceServerConfig::class.java
                .getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
            // The final null fills the synthetic constructor's marker parameter.
            return localConstructor.newInstance(urls, username, credential, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: IceServerConfig?,
    ) {
        // A null value throws here; only a nullSafe() wrapper lets null be written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("urls")
        nullableStringAdapter.toJson(writer, value_.urls)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.name("credential")
        nullableStringAdapter.toJson(writer, value_.credential)
        writer.endObject()
    }

    /**
     * Capacity 37 is 21 characters of prefix, 15 of class name and 1 parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("IceServerConfig").append(')')
    }
}
