/*
 * Converts a JSON object holding one "mode" string array to and from RegistrationConfig. fromJson
 * records which keys appeared in a bit mask. It calls the plain constructor when every key was
 * present, and otherwise uses the Kotlin default-argument constructor, found by reflection and
 * cached. toJson writes the single field back.
 */
package com.jalvevan.core.network.model.system

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RegistrationConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RegistrationConfig>() {
  /**
   * Position in this list is the index selectName returns, so 0 means "mode" and -1 means any key
   * not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mode")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "mode")

  @Volatile
  private var constructorRef: java.lang.reflect.Constructor<RegistrationConfig>? = null

  override fun toString(): String = "GeneratedJsonAdapter(RegistrationConfig)"

  override fun fromJson(reader: JsonReader): RegistrationConfig {
    var mode: List<String>? = null
    // Starts with all bits set, and clearing bit 0 marks "mode" as read; with the key present the
    // mask becomes 0xfffffffe and the direct constructor is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          mode = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffe.toInt()) {
      RegistrationConfig(
          mode = mode,
      )
    } else {
      // Reached when "mode" was absent, where the still-set bit tells the default-argument
      // constructor to apply the class's own default for mode. The lookup is cached in the
      // volatile field; two threads may both perform it, which only repeats work.
      val localConstructor = constructorRef ?: RegistrationConfig::class.java.getDeclaredConstructor(
          List::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
      ).also { constructorRef = it }
      localConstructor.newInstance(
          mode,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RegistrationConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mode")
    nullableListOfStringAdapter.toJson(writer, value_.mode)
    writer.endObject()
  }
}
