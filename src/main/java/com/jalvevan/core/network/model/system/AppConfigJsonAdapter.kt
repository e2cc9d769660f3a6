/*
 * Converts AppConfig to and from JSON with Moshi. fromJson reads the three string keys into locals
 * and clears a mask bit for each key it sees. It uses the primary constructor only when all three
 * appeared; otherwise it passes the mask to the reflective default-arguments constructor cached in
 * constructorRef. toJson always writes the three properties in the same order.
 */
package com.jalvevan.core.network.model.system

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppConfig>() {
    /**
     * Index order here matches the when branches and mask bits 0, 1 and 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "version", "logo")

    /**
     * This one adapter serves all three nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * It is looked up on the first partial object and then reused.
     */
    @Volatile
    private var constructorRef: Constructor<AppConfig>? = null

    override fun fromJson(reader: JsonReader): AppConfig {
        var name: String? = null
        var version: String? = null
        var logo: String? = null
        // Each cleared bit marks a parameter read from JSON; set bits fall back to defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped, a repeated key overwrites the earlier value,
            // and an explicit null still clears its bit.
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    logo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 has bits 0–2 clear, so every key was seen; JSON with only "version" leaves
        // mask0 at 0xFFFFFFFD, so name and logo take their defaults through the else branch.
        if (mask0 == 0xFFFFFFF8.toInt()) {
            return AppConfig(
                name = name,
                version = version,
                logo = logo,
            )
        } else {
            val localConstructor = constructorRef ?: AppConfig::class.java
                .getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
            // The trailing null fills the synthetic constructor's marker parameter.
            return localConstructor.newInstance(name, version, logo, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AppConfig?,
    ) {
        // Null values throw here; wrapping the adapter with nullSafe() is what allows null to be
        // written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.name("logo")
        nullableStringAdapter.toJson(writer, value_.logo)
        writer.endObject()
    }

    /**
     * Capacity 31 is 21 characters of prefix, 9 of class name and 1 parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AppConfig").append(')')
    }
}
