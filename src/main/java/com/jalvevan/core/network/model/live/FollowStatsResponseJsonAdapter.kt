/*
 * Converts FollowStatsResponse to and from a JSON object with Moshi. fromJson matches each key
 * against options, reads both values through one shared Long adapter, and clears a bit in mask0
 * for each field found. After the object ends, the mask picks either the plain constructor or the
 * Kotlin defaults constructor, which is found by reflection and cached in constructorRef. toJson
 * always writes both fields in a fixed order.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class FollowStatsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FollowStatsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("followerCount", "followingCount")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "followerCount")
  @Volatile
  private var constructorRef: Constructor<FollowStatsResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(FollowStatsResponse)"

  override fun fromJson(reader: JsonReader): FollowStatsResponse {
    // Starts at 0, not null, because the reflective constructor takes primitive longs; if the key
    // is absent its mask bit stays set and the declared default is used instead.
    var followerCount: Long? = 0
    var followingCount: Long? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          followerCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followerCount",
              "followerCount", reader)
          // Bit 0 tracks followerCount and bit 1 tracks followingCount; a bit still set after the
          // loop means that key was missing.
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          followingCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followingCount",
              "followingCount", reader)
          mask0 = mask0 and (2.inv())
        }
        else -> {
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffc.toInt()) {
      // Every field was present, so the primary constructor can be used.
      return FollowStatsResponse(
          followerCount!!,
          followingCount!!
      )
    }
    // Example: {"followerCount":7} leaves mask0 as 0xfffffffe, so bit 1 stays set and
    // followingCount falls back to 0.
    val localConstructor = constructorRef ?: FollowStatsResponse::class.java.getDeclaredConstructor(
        Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { constructorRef = it }
    return localConstructor.newInstance(
        followerCount,
        followingCount,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: FollowStatsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("followerCount")
    longAdapter.toJson(writer, value_.followerCount)
    writer.name("followingCount")
    longAdapter.toJson(writer, value_.followingCount)
    writer.endObject()
  }
}
