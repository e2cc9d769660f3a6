/*
 * Converts WebRtcConfig to and from JSON, using a list adapter for IceServerConfig entries and
 * Moshi's int adapter for maxChannel. fromJson clears one mask bit per key read and skips unknown
 * keys. Whenever a key was missing, it falls back to a cached reflective default-argument
 * constructor, so absent fields take the class defaults.
 */
package com.jalvevan.core.network.model.system

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WebRtcConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WebRtcConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("iceServers", "maxChannel")

  private val nullableListOfIceServerConfigAdapter: JsonAdapter<List<IceServerConfig>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, IceServerConfig::class.java), emptySet(),
      "iceServers")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "maxChannel")

  @Volatile
  private var constructorRef: java.lang.reflect.Constructor<WebRtcConfig>? = null

  override fun toString(): String = "GeneratedJsonAdapter(WebRtcConfig)"

  override fun fromJson(reader: JsonReader): WebRtcConfig {
    var iceServers: List<IceServerConfig>? = null
    // The 0 is not used when the key is absent, because bit 1 stays set and the constructor
    // default of 9 wins.
    var maxChannel: Int = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          iceServers = nullableListOfIceServerConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null for maxChannel is rejected, since the property is a non-null
          // Int.
          maxChannel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxChannel",
              "maxChannel", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys read gives 0xfffffffc. For example, {"iceServers": []} leaves mask 0xfffffffe with
    // bit 1 still set, so the else branch builds the object with maxChannel 9.
    return if (mask0 == 0xfffffffc.toInt()) {
      WebRtcConfig(
          iceServers = iceServers,
          maxChannel = maxChannel,
      )
    } else {
      // The signature is list, maxChannel, mask and marker, matching Kotlin's default-argument
      // constructor; it is looked up once and reused.
      val localConstructor = constructorRef ?: WebRtcConfig::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef =
          it }
      localConstructor.newInstance(
          iceServers,
          maxChannel,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WebRtcConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("iceServers")
    nullableListOfIceServerConfigAdapter.toJson(writer, value_.iceServers)
    writer.name("maxChannel")
    // maxChannel is always written, even when it equals the default 9.
    intAdapter.toJson(writer, value_.maxChannel)
    writer.endObject()
  }
}
