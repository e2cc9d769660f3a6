/*
 * Converts SystemMessageContentResponse to and from JSON objects for Moshi. fromJson collects the
 * three keys in any order and skips unknown ones. It then calls the primary constructor directly,
 * with no mask or reflection, because no parameter has a default. toJson writes all three keys in
 * a fixed order.
 */
package com.jalvevan.core.network.model.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SystemMessageContentResponseJsonAdapter(
	moshi: Moshi
) : JsonAdapter<SystemMessageContentResponse>() {
	private val options: JsonReader.Options = JsonReader.Options.of("contentType", "richText",
			"externLink")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
			emptySet(), "contentType")

	/**
	 * One adapter serves both richText and externLink. An explicit null and an absent key both
	 * leave the field null.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(), "richText")

	override fun toString(): String = buildString(50) {
			append("GeneratedJsonAdapter(").append("SystemMessageContentResponse").append(')') }

	override fun fromJson(reader: JsonReader): SystemMessageContentResponse {
		var contentType: Int? = null
		var richText: String? = null
		var externLink: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// contentType is required. A JSON null throws here, while an absent key throws
				// missingProperty when the object is built.
				0 -> {
					// contentType
					contentType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType", "contentType", reader)
				}
				1 -> {
					// richText
					richText = nullableStringAdapter.fromJson(reader)
				}
				2 -> {
					// externLink
					externLink = nullableStringAdapter.fromJson(reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return SystemMessageContentResponse(
			contentType = contentType ?: throw Util.missingProperty("contentType", "contentType", reader),
			richText = richText,
			externLink = externLink
		)
	}

	override fun toJson(writer: JsonWriter, value_: SystemMessageContentResponse?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Both string keys are named even when their values are null.
		writer.beginObject()
		writer.name("contentType")
		intAdapter.toJson(writer, value_.contentType)
		writer.name("richText")
		nullableStringAdapter.toJson(writer, value_.richText)
		writer.name("externLink")
		nullableStringAdapter.toJson(writer, value_.externLink)
		writer.endObject()
	}
}
