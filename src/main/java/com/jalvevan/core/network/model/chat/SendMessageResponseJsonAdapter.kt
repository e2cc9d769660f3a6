/*
 * Converts SendMessageResponse to and from JSON objects for Moshi. fromJson reads the keys in any
 * order into local nullable slots and then builds the object. If both optional keys appeared, it
 * calls the constructor directly. Otherwise it uses a reflected constructor that fills the absent
 * optional values with their declared defaults. toJson writes all five keys in a fixed order, and
 * the only shared state is the cached constructor.
 */
package com.jalvevan.core.network.model.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SendMessageResponseJsonAdapter(
	moshi: Moshi
) : JsonAdapter<SendMessageResponse>() {
	/**
	 * The order of these keys fixes the indices that selectName returns, and the when branches
	 * below match on those indices.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "sendTime", "status",
			"content", "quoteMessage")

	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
			emptySet(), "id")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
			emptySet(), "status")

	private val nullableStringAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(), "content")

	private val nullableQuoteMessageInfoAdapter: JsonAdapter<QuoteMessageInfo?> =
			moshi.adapter(QuoteMessageInfo::class.java, emptySet(), "quoteMessage")

	/**
	 * The constructor is looked up once, on first need. Volatile lets other threads see the cached
	 * value, and a race only repeats the lookup.
	 */
	@Volatile
	private var constructorRef: Constructor<SendMessageResponse>? = null

	override fun toString(): String = buildString(41) {
			append("GeneratedJsonAdapter(").append("SendMessageResponse").append(')') }

	override fun fromJson(reader: JsonReader): SendMessageResponse {
		var id: Long? = null
		var sendTime: Long? = null
		var status: Int? = null
		var content: String? = null
		var quoteMessage: QuoteMessageInfo? = null
		// Bits cleared here mark optional properties that were present in the JSON.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// An explicit JSON null for a required primitive fails right here. An absent key
				// fails only after the whole object has been read.
				0 -> {
					// id
					id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
							reader)
				}
				1 -> {
					// sendTime
					sendTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendTime",
							"sendTime", reader)
				}
				2 -> {
					// status
					status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
							"status", reader)
				}
				3 -> {
					// content
					content = nullableStringAdapter.fromJson(reader)
					// Bit 3 matches content's place as the fourth constructor parameter. A cleared
					// bit makes the synthetic constructor use the passed value, even an explicit
					// null, instead of the default.
					mask0 = mask0 and 0x8.inv()
				}
				4 -> {
					// quoteMessage
					quoteMessage = nullableQuoteMessageInfoAdapter.fromJson(reader)
					// Bit 4 matches quoteMessage, the fifth constructor parameter.
					mask0 = mask0 and 0x10.inv()
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// -25 is -1 with bits 0x8 and 0x10 cleared, so both optional keys were seen. Example: JSON
		// with only content gives -9, which takes the else branch, so quoteMessage gets its
		// default.
		if (mask0 == -25) {
			// All optional properties were present.
			return SendMessageResponse(
				id = id ?: throw Util.missingProperty("id", "id", reader),
				sendTime = sendTime ?: throw Util.missingProperty("sendTime", "sendTime", reader),
				status = status ?: throw Util.missingProperty("status", "status", reader),
				content = content,
				quoteMessage = quoteMessage
			)
		} else {
			// Missing optional properties take their defaults through the synthetic constructor.
			val localConstructor: Constructor<SendMessageResponse> = this.constructorRef
					?: SendMessageResponse::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
							Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
							QuoteMessageInfo::class.java, Int::class.javaPrimitiveType,
							Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			// The mask is passed with its unrelated bits still set. The trailing null fills the
			// marker parameter that selects the synthetic constructor.
			return localConstructor.newInstance(
				id ?: throw Util.missingProperty("id", "id", reader),
				sendTime ?: throw Util.missingProperty("sendTime", "sendTime", reader),
				status ?: throw Util.missingProperty("status", "status", reader),
				content,
				quoteMessage,
				mask0,
				null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value_: SendMessageResponse?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Every key is named in options order, including the optional ones whose values are null.
		writer.beginObject()
		writer.name("id")
		longAdapter.toJson(writer, value_.id)
		writer.name("sendTime")
		longAdapter.toJson(writer, value_.sendTime)
		writer.name("status")
		intAdapter.toJson(writer, value_.status)
		writer.name("content")
		nullableStringAdapter.toJson(writer, value_.content)
		writer.name("quoteMessage")
		nullableQuoteMessageInfoAdapter.toJson(writer, value_.quoteMessage)
		writer.endObject()
	}
}
