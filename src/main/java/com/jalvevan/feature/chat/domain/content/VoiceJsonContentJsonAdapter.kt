/*
 * Moshi adapter that reads and writes VoiceJsonContent as a JSON object with "url" and "duration"
 * keys. While reading, it records in a bit mask which keys appeared. If both keys appear, it calls
 * the constructor directly. Otherwise it reflectively finds the synthetic defaults constructor
 * once, caches it in constructorRef, and lets absent fields take their Kotlin defaults. Writing
 * always emits both keys in a fixed order.
 */
package com.jalvevan.feature.chat.domain.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VoiceJsonContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VoiceJsonContent>() {
    /**
     * The order of these names sets the index that selectName returns: 0 for "url" and 1 for
     * "duration".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url",
            "duration")

    private val nullableStringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "url")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "duration")

    /**
     * Volatile lets a constructor cached by one thread be seen by others; if two threads race, the
     * only cost is a second reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<VoiceJsonContent>? = null

    override fun fromJson(reader: JsonReader): VoiceJsonContent {
        var url: String? = null
        var duration: Int = 0
        // All bits start set. Bit 0 is cleared for url and bit 1 for duration. For example, JSON
        // with only "url" leaves 0xfffffffe, which is not 0xfffffffc, so the defaults constructor
        // is used.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields never
                    // fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit JSON null for duration throws because the field is a non-null
                    // Int, while an absent key leaves 0 with its bit still set.
                    duration = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("duration", "duration", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // mask 中被清零的位表示已从 JSON 读到的字段；两位都清零时直接调用主构造函数，否则走带默认值的构造函数
        return if (mask == 0xfffffffc.toInt()) {
            VoiceJsonContent(
                url = url,
                duration = duration
            )
        } else {
            // The defaults constructor receives the mask so that parameters whose bits remain set
            // use their declared defaults; the trailing null fills the marker parameter.
            val localConstructor: Constructor<VoiceJsonContent> =
                    this.constructorRef ?:
                            VoiceJsonContent::class.java.getDeclaredConstructor(
                                    String::class.java,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                this.constructorRef = it
                            }
            localConstructor.newInstance(
                url,
                duration,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VoiceJsonContent?) {
        // Only non-null values are accepted here; a nullable value must go through a nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
                append("GeneratedJsonAdapter(").append("VoiceJsonContent").append(')')
            }
}
