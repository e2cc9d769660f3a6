/*
 * Converts IceServer to and from a JSON object with the keys urls, username and credential.
 * fromJson reads the keys in any order, skips unknown ones and tracks in mask0 whether username
 * and credential appeared. When both appeared, it calls the primary constructor. Otherwise it
 * calls the Kotlin defaults constructor, found by reflection and cached in constructorRef, so
 * absent keys take the class's default values. toJson writes all three keys in a fixed order.
 */
package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class IceServerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IceServer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("urls", "username", "credential")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "urls")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "username")

    @Volatile
    private var constructorRef: Constructor<IceServer>? = null

    /**
     * 31 is the exact length of GeneratedJsonAdapter(IceServer): 21 + 9 + 1.
     */
    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("IceServer").append(')')
    }

    public override fun fromJson(reader: JsonReader): IceServer {
        var urls: String? = null
        var username: String? = null
        var credential: String? = null
        // Cleared bits mark the optional properties that were present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // urls is required: a JSON null throws here, and an absent key makes
                // Util.missingProperty throw after the loop.
                0 -> urls = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urls",
                        "urls", reader)
                1 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    // This clears bit 1, which matches username's parameter position; bit 0
                    // belongs to urls and stays set.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    credential = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 means that exactly bits 1 and 2 are cleared. For example, {"urls":"x"} leaves
        // mask0 at -1, so the else branch runs and both optional parameters get their default of
        // null.
        if (mask0 == 0xfffffff9.toInt()) {
            return IceServer(
                urls = urls ?: throw Util.missingProperty("urls", "urls", reader),
                username = username,
                credential = credential
            )
        } else {
            // Some optional properties are missing: use the defaults constructor
            val localConstructor: Constructor<IceServer> = this.constructorRef
                    ?: IceServer::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // The constructor is stored after the first lookup so later parses skip
                        // reflection; @Volatile makes the stored value visible to other threads.
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(
                urls ?: throw Util.missingProperty("urls", "urls", reader),
                username,
                credential,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: IceServer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("urls")
        stringAdapter.toJson(writer, value_.urls)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.name("credential")
        nullableStringAdapter.toJson(writer, value_.credential)
        writer.endObject()
    }
}
