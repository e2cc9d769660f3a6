/*
 * Maps FileJsonContent to and from JSON by the same scheme as the token adapter. Known keys are
 * read in any order, a bitmask records which ones appeared, and absent keys take the class
 * defaults through a cached reflective constructor. Unlike url and name, size is non-null.
 */
package com.jalvevan.feature.chat.domain.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class FileJsonContentJsonAdapter(
        moshi: Moshi
) : JsonAdapter<FileJsonContent>() {

    @Volatile
    private var constructorRef: Constructor<FileJsonContent>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("url", "name", "size")

    /**
     * One adapter serves both url and name, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")
    /**
     * This adapter is non-null, so an explicit JSON null for size is rejected rather than turned
     * into 0.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "size")

    override fun fromJson(reader: JsonReader): FileJsonContent {
        var url: String? = null
        var name: String? = null
        var size: Long = 0L
        // Each cleared bit marks a field that was present in the JSON
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    // A size key that is present but null throws a JsonDataException naming the
                    // field. Only a missing key yields the default 0.
                    size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All three fields present
        if (mask == -8) {
            return FileJsonContent(url, name, size)
        }
        // For example, JSON with url "a" and size 5 clears bits 0 and 2, which gives mask -6. The
        // constructor then keeps url and size and sets name to its default null.
        val localConstructor = constructorRef ?: FileJsonContent::class.java
                .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
        return localConstructor.newInstance(url, name, size, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: FileJsonContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FileJsonContent)"
}
