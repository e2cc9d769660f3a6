/*
 * Converts ImageJsonContent to and from a JSON object with the keys originUrl, thumbUrl, url,
 * width and height. It uses one nullable String adapter for the three URLs and one nullable Int
 * adapter for the sizes. fromJson records each key it reads by clearing a bit of mask0 and builds
 * through the plain constructor only when all five appeared. Otherwise it uses a cached reflective
 * constructor that receives the mask, so unread fields take their null defaults. toJson writes all
 * five keys, null values included.
 */
package com.jalvevan.feature.chat.domain.content

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class ImageJsonContentJsonAdapter(moshi: Moshi) : JsonAdapter<ImageJsonContent>() {
  /**
   * Index order here is what the when branches in fromJson match: 0 is originUrl, 4 is height.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("originUrl", "thumbUrl", "url",
      "width", "height")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "originUrl")

  /**
   * Boxed Int type, matching the nullable width and height fields.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "width")

  @Volatile
  private var constructorRef: Constructor<ImageJsonContent>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ImageJsonContent").append(')')
  }

  override fun fromJson(reader: JsonReader): ImageJsonContent {
    var originUrl: String? = null
    var thumbUrl: String? = null
    var url: String? = null
    var width: Int? = null
    var height: Int? = null
    // Bits 0 to 4 track the five keys. Example: JSON with only url and width clears 4 and 8 from
    // -1, giving 0xfffffff3. That is not 0xffffffe0, so the reflective path runs.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          originUrl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          thumbUrl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          url = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          width = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          height = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five low bits cleared means every key appeared.
    if (mask0 == 0xffffffe0.toInt()) {
      return ImageJsonContent(
          originUrl = originUrl,
          thumbUrl = thumbUrl,
          url = url,
          width = width,
          height = height
      )
    }
    val localConstructor: Constructor<ImageJsonContent>? = this.constructorRef
    return (if (localConstructor == null) {
      // The signature is the five boxed fields, the int mask, then Moshi's marker type; the
      // trailing null fills the marker slot.
      val localConstructor2 = ImageJsonContent::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor2
      localConstructor2
    } else {
      localConstructor
    }).newInstance(originUrl, thumbUrl, url, width, height, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: ImageJsonContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("originUrl")
    this.nullableStringAdapter.toJson(writer, value_.originUrl)
    writer.name("thumbUrl")
    this.nullableStringAdapter.toJson(writer, value_.thumbUrl)
    writer.name("url")
    this.nullableStringAdapter.toJson(writer, value_.url)
    writer.name("width")
    this.nullableIntAdapter.toJson(writer, value_.width)
    writer.name("height")
    this.nullableIntAdapter.toJson(writer, value_.height)
    writer.endObject()
  }
}
