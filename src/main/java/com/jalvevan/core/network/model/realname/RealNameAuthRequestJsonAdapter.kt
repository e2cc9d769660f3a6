/*
 * Converts RealNameAuthRequest to and from a JSON object with Moshi. Keys are matched through a
 * fixed name table, and one shared string adapter reads or writes all four values. Reading
 * collects each field into a nullable local and builds the object only after the whole JSON object
 * is consumed. It fails if any of the four is absent or null.
 */
package com.jalvevan.core.network.model.realname

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RealNameAuthRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RealNameAuthRequest>() {
    /**
     * The order here sets the indices that selectName returns, so branches 0 to 3 below must
     * follow this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("realName",
        "idCardNumber", "idCardFront", "idCardBack")
    /**
     * One string adapter serves all four fields, though it is requested under the first field's
     * name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "realName")
    /**
     * Capacity 41 is the exact length of GeneratedJsonAdapter(RealNameAuthRequest).
     */
    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("RealNameAuthRequest").append(')') }
    public override fun fromJson(reader: JsonReader): RealNameAuthRequest {
        var realName: String? = null
        var idCardNumber: String? = null
        var idCardFront: String? = null
        var idCardBack: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here as unexpected, while a key that never appears
                // fails after the loop as missing.
                0 -> realName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realName",
                        "realName", reader)
                1 -> idCardNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idCardNumber",
                        "idCardNumber", reader)
                2 -> idCardFront = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idCardFront", "idCardFront",
                        reader)
                3 -> idCardBack = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idCardBack", "idCardBack",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unmatched key and its whole value, nested or not, are skipped, so
                    // unrelated keys are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RealNameAuthRequest(
            realName = realName ?: throw Util.missingProperty("realName", "realName", reader),
            idCardNumber = idCardNumber ?: throw Util.missingProperty("idCardNumber", "idCardNumber",
                reader),
            idCardFront = idCardFront ?: throw Util.missingProperty("idCardFront", "idCardFront", reader),
            idCardBack = idCardBack ?: throw Util.missingProperty("idCardBack", "idCardBack", reader)
        )
    }

    /**
     * Writes all four keys in a fixed order; a null request is rejected rather than written as
     * JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: RealNameAuthRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("realName")
        stringAdapter.toJson(writer, value_.realName)
        writer.name("idCardNumber")
        stringAdapter.toJson(writer, value_.idCardNumber)
        writer.name("idCardFront")
        stringAdapter.toJson(writer, value_.idCardFront)
        writer.name("idCardBack")
        stringAdapter.toJson(writer, value_.idCardBack)
        writer.endObject()
    }
}
