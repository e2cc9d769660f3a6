/*
 * Converts IceCandidateInfo to and from a JSON object with the keys sdpMid, sdpMLineIndex and
 * candidate. fromJson collects values in any key order and skips unknown keys. It calls the
 * constructor directly, because every property must either be supplied or may be null, so no
 * defaults mask is kept. toJson writes the three keys in a fixed order with the nullable String,
 * Int and String adapters taken from Moshi at construction.
 */
package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class IceCandidateInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IceCandidateInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sdpMid", "sdpMLineIndex",
            "candidate")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "sdpMid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "sdpMLineIndex")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "candidate")

    /**
     * 38 is the exact length of GeneratedJsonAdapter(IceCandidateInfo): 21 + 16 + 1.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("IceCandidateInfo").append(')')
    }

    public override fun fromJson(reader: JsonReader): IceCandidateInfo {
        var sdpMid: String? = null
        var sdpMLineIndex: Int? = null
        var candidate: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A missing sdpMid or a JSON null for it leaves sdpMid null, which the constructor
                // accepts.
                0 -> sdpMid = nullableStringAdapter.fromJson(reader)
                // A JSON null throws here at once, while an absent key is caught only after
                // endObject, by Util.missingProperty.
                1 -> sdpMLineIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdpMLineIndex",
                        "sdpMLineIndex", reader)
                2 -> candidate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("candidate",
                        "candidate", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IceCandidateInfo(
            sdpMid = sdpMid,
            sdpMLineIndex = sdpMLineIndex ?: throw Util.missingProperty("sdpMLineIndex",
                    "sdpMLineIndex", reader),
            candidate = candidate ?: throw Util.missingProperty("candidate", "candidate", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: IceCandidateInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sdpMid")
        // A null sdpMid goes through nullableStringAdapter, so whether its key is written depends
        // on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.sdpMid)
        writer.name("sdpMLineIndex")
        intAdapter.toJson(writer, value_.sdpMLineIndex)
        writer.name("candidate")
        stringAdapter.toJson(writer, value_.candidate)
        writer.endObject()
    }
}
