/*
 * Converts between JSON objects and NewsFlashResponse for Moshi. fromJson matches each key against
 * a fixed name table and reads values with shared long, string or nullable-list adapters. It
 * clears one mask0 bit for each defaulted parameter it receives and skips unknown keys. If every
 * defaulted field arrived, it calls the constructor directly. Otherwise it calls Kotlin's
 * default-argument constructor by reflection, cached in constructorRef, so absent keys get the
 * class defaults. toJson writes all thirteen properties in table order.
 */
package com.jalvevan.core.network.model.newsflash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NewsFlashResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NewsFlashResponse>() {
  /**
   * selectName returns a key's position in this list, so this order fixes the when branch numbers
   * and matches the constructor's parameter order; a name not in the list gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "content",
      "contentType", "mediaUrls", "coverUrl", "authorName", "authorAvatar", "source", "viewCount",
      "likeCount", "commentCount", "publishedAt")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * This adapter returns null for a JSON null, so each non-null String property checks the result
   * after reading.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "mediaUrls")

  @Volatile
  private var constructorRef: Constructor<NewsFlashResponse>? = null

  /**
   * 39 is the exact length of the result: 21 characters for the prefix, 17 for the class name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("NewsFlashResponse").append(')') }

  override fun fromJson(reader: JsonReader): NewsFlashResponse {
    // The counts start at 0L rather than null because the reflective path passes them to primitive
    // long parameters, where null would make newInstance throw; the constructor ignores them while
    // their bit is still set.
    var viewCount: Long? = 0L
    var likeCount: Long? = 0L
    var commentCount: Long? = 0L
    // Bit n stands for constructor parameter n, and a set bit tells the default-argument
    // constructor to use that parameter's default. No branch clears bit 0, so id must come from
    // the JSON.
    var mask0 = -1
    var id_: Long? = null
    var title: String? = null
    var content: String? = null
    var contentType: String? = null
    var mediaUrls: List<String>? = null
    var coverUrl: String? = null
    var authorName: String? = null
    var authorAvatar: String? = null
    var source: String? = null
    var publishedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id_ = longAdapter.fromJson(reader)
          if (id_ == null) {
              // unexpectedNull reports an explicit JSON null, whereas missingProperty further down
              // reports a key that never appeared.
              throw Util.unexpectedNull("id", "id", reader) }
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
              throw Util.unexpectedNull("title", "title", reader) }
          // 0xfffffffd clears bit 1 for title, and later branches clear bits 2 through 12 the same
          // way. A repeated key only overwrites the value.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          content = stringAdapter.fromJson(reader)
          if (content == null) {
              throw Util.unexpectedNull("content", "content", reader) }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          contentType = stringAdapter.fromJson(reader)
          if (contentType == null) {
              throw Util.unexpectedNull("contentType", "contentType", reader) }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // There is no null check here: a JSON null still clears bit 4, so null is passed instead
          // of the constructor default.
          mediaUrls = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          coverUrl = stringAdapter.fromJson(reader)
          if (coverUrl == null) {
              throw Util.unexpectedNull("coverUrl", "coverUrl", reader) }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          authorName = stringAdapter.fromJson(reader)
          if (authorName == null) {
              throw Util.unexpectedNull("authorName", "authorName", reader) }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          authorAvatar = stringAdapter.fromJson(reader)
          if (authorAvatar == null) {
              throw Util.unexpectedNull("authorAvatar", "authorAvatar", reader) }
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          source = stringAdapter.fromJson(reader)
          if (source == null) {
              throw Util.unexpectedNull("source", "source", reader) }
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          viewCount = longAdapter.fromJson(reader)
          if (viewCount == null) {
              throw Util.unexpectedNull("viewCount", "viewCount", reader) }
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          likeCount = longAdapter.fromJson(reader)
          if (likeCount == null) {
              throw Util.unexpectedNull("likeCount", "likeCount", reader) }
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          commentCount = longAdapter.fromJson(reader)
          if (commentCount == null) {
              throw Util.unexpectedNull("commentCount", "commentCount", reader) }
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          publishedAt = stringAdapter.fromJson(reader)
          if (publishedAt == null) {
              throw Util.unexpectedNull("publishedAt", "publishedAt", reader) }
          mask0 = mask0 and 0xffffefff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffe001 has exactly bits 1 to 12 cleared, so this holds only when all twelve defaulted
    // keys were read. Example: a body with only id and title leaves mask0 at 0xfffffffd and takes
    // the reflective branch.
    if (mask0 == 0xffffe001.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      if (id_ == null) {
          throw Util.missingProperty("id", "id", reader) }

      // Each !! holds because a bit is cleared only after that value has passed its null check.
      @Suppress("UNCHECKED_CAST")
      return NewsFlashResponse(
          id = id_,
          title = title!!,
          content = content!!,
          contentType = contentType!!,
          mediaUrls = mediaUrls,
          coverUrl = coverUrl!!,
          authorName = authorName!!,
          authorAvatar = authorAvatar!!,
          source = source!!,
          viewCount = viewCount!!,
          likeCount = likeCount!!,
          commentCount = commentCount!!,
          publishedAt = publishedAt!!
      )
    } else {
      // The signature is the thirteen property types, then the Int mask and the
      // DefaultConstructorMarker class, which is Kotlin's form for a constructor with default
      // arguments.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          NewsFlashResponse::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, List::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

      // id is checked here because no mask bit tracks it and its parameter is a primitive long.
      return if (id_ == null) {
          throw Util.missingProperty("id", "id", reader)
      } else {
          // Values whose bit is still set are replaced by the constructor's defaults; the trailing
          // null fills the marker parameter.
          localConstructor.newInstance(id_,
              title,
              content,
              contentType,
              mediaUrls,
              coverUrl,
              authorName,
              authorAvatar,
              source,
              viewCount,
              likeCount,
              commentCount,
              publishedAt,
              mask0,
              null)
      }
    }
  }

  /**
   * Writes every property in name-table order, with no comparison against defaults.
   */
  override fun toJson(writer: JsonWriter, value_: NewsFlashResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("contentType")
    stringAdapter.toJson(writer, value_.contentType)
    writer.name("mediaUrls")
    nullableListOfStringAdapter.toJson(writer, value_.mediaUrls)
    writer.name("coverUrl")
    stringAdapter.toJson(writer, value_.coverUrl)
    writer.name("authorName")
    stringAdapter.toJson(writer, value_.authorName)
    writer.name("authorAvatar")
    stringAdapter.toJson(writer, value_.authorAvatar)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("viewCount")
    longAdapter.toJson(writer, value_.viewCount)
    writer.name("likeCount")
    longAdapter.toJson(writer, value_.likeCount)
    writer.name("commentCount")
    longAdapter.toJson(writer, value_.commentCount)
    writer.name("publishedAt")
    stringAdapter.toJson(writer, value_.publishedAt)
    writer.endObject()
  }
}
