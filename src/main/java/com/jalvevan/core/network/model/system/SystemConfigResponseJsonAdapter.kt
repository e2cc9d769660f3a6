/*
 * Reads and writes SystemConfigResponse as a JSON object, handing the three nested sections to
 * adapters obtained from the shared Moshi instance and the flag to the boolean adapter. fromJson
 * walks the keys once, clearing one mask bit per known key and skipping unknown ones. The mask
 * then chooses between the direct constructor and a cached reflective default-argument
 * constructor. toJson emits all four keys in a fixed order.
 */
package com.jalvevan.core.network.model.system

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SystemConfigResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SystemConfigResponse>() {
  /**
   * Index order here fixes the when branches below: app 0, webrtc 1, registration 2, appInReview
   * 3.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("app", "webrtc", "registration", "appInReview")

  private val nullableAppConfigAdapter: JsonAdapter<AppConfig?> =
      moshi.adapter(AppConfig::class.java, emptySet(), "app")

  private val nullableWebRtcConfigAdapter: JsonAdapter<WebRtcConfig?> =
      moshi.adapter(WebRtcConfig::class.java, emptySet(), "webrtc")

  private val nullableRegistrationConfigAdapter: JsonAdapter<RegistrationConfig?> =
      moshi.adapter(RegistrationConfig::class.java, emptySet(), "registration")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "appInReview")

  @Volatile
  private var constructorRef: java.lang.reflect.Constructor<SystemConfigResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SystemConfigResponse)"

  override fun fromJson(reader: JsonReader): SystemConfigResponse {
    var app: AppConfig? = null
    var webrtc: WebRtcConfig? = null
    var registration: RegistrationConfig? = null
    // Placeholder only; if the key is missing its mask bit stays set and the constructor's default
    // of false is applied instead.
    var appInReview: Boolean = false
    // Bits 0 to 3 track the four keys; if a key appears twice, the later value overwrites the
    // earlier one and the bit is simply cleared again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          app = nullableAppConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          webrtc = nullableWebRtcConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          registration = nullableRegistrationConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // Unlike the nested sections, an explicit JSON null here is refused through
          // Util.unexpectedNull, because the property is a non-null Boolean.
          appInReview = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appInReview",
              "appInReview", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four bits cleared gives 0xfffffff0. For example, a body with only "app" and "webrtc"
    // leaves mask 0xfffffff3. Bits 2 and 3 stay set, so the reflective path supplies null for
    // registration and false for appInReview.
    return if (mask0 == 0xfffffff0.toInt()) {
      SystemConfigResponse(
          app = app,
          webrtc = webrtc,
          registration = registration,
          appInReview = appInReview,
      )
    } else {
      // Parameter types must match the primary constructor followed by the int mask and the
      // marker, or the lookup fails with NoSuchMethodException on first use.
      val localConstructor = constructorRef ?: SystemConfigResponse::class.java.getDeclaredConstructor(
          AppConfig::class.java,
          WebRtcConfig::class.java,
          RegistrationConfig::class.java,
          Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
      ).also { constructorRef = it }
      localConstructor.newInstance(
          app,
          webrtc,
          registration,
          appInReview,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SystemConfigResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app")
    nullableAppConfigAdapter.toJson(writer, value_.app)
    writer.name("webrtc")
    nullableWebRtcConfigAdapter.toJson(writer, value_.webrtc)
    writer.name("registration")
    nullableRegistrationConfigAdapter.toJson(writer, value_.registration)
    writer.name("appInReview")
    booleanAdapter.toJson(writer, value_.appInReview)
    writer.endObject()
  }
}
