/*
 * Converts between JSON objects and FriendResponse for Moshi. fromJson reads names in any order,
 * matches each by index against the options table and decodes it with a delegate adapter picked by
 * type and nullability. mask0 tracks only the six properties that have constructor defaults,
 * showNickName through deleted. id and nickName are required, and the image and remark strings
 * become null when absent. If all six defaulted properties appeared the constructor is called
 * directly; otherwise the default-argument constructor is found by reflection, cached in
 * constructorRef and given mask0.
 */
package com.jalvevan.core.network.model.friend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FriendResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FriendResponse>() {
  /**
   * The index order of these names must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "nickName", "headImage",
      "headImageThumb", "remarkNickName", "showNickName", "online", "isDnd", "isTop",
      "companyName", "deleted")

  /**
   * Primitive adapter, so a JSON null for id throws instead of decoding to null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nickName")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "headImage")

  /**
   * Used for online, isTop and deleted; being non-null, it makes fromJson throw on a JSON null for
   * any of them.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "online")

  /**
   * Nullable, so an explicit JSON null for isDnd is kept as null rather than replaced by the false
   * default.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDnd")

  @Volatile
  private var constructorRef: Constructor<FriendResponse>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FriendResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): FriendResponse {
    // Bit n stands for constructor parameter n, and only bits 5 to 10 are ever cleared, one for
    // each defaulted parameter.
    var mask0 = -1
    var id: Long? = null
    var nickName: String? = null
    var headImage: String? = null
    var headImageThumb: String? = null
    var remarkNickName: String? = null
    var showNickName: String? = null
    // Placeholder values. If the property is absent its mask bit stays set and the constructor
    // replaces this value with its own default.
    var online = false
    var isDnd: Boolean? = null
    var isTop = false
    var companyName: String? = null
    var deleted = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id or nickName throws unexpectedNull here, while an absent one throws
        // missingProperty after the loop.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> nickName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("nickName", "nickName", reader)
        2 -> headImage = nullableStringAdapter.fromJson(reader)
        3 -> headImageThumb = nullableStringAdapter.fromJson(reader)
        4 -> remarkNickName = nullableStringAdapter.fromJson(reader)
        5 -> {
          showNickName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          online = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("online", "online",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          isDnd = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          isTop = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isTop", "isTop",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          companyName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          deleted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deleted",
              "deleted", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff81f is every bit set except bits 5 to 10, so it means each defaulted property was
    // present.
    if (mask0 == 0xfffff81f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FriendResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        nickName = nickName ?: throw Util.missingProperty("nickName", "nickName", reader),
        headImage = headImage,
        headImageThumb = headImageThumb,
        remarkNickName = remarkNickName,
        showNickName = showNickName,
        online = online,
        isDnd = isDnd,
        isTop = isTop,
        companyName = companyName,
        deleted = deleted
      )
    } else {
      // The synthetic constructor takes the eleven values, the mask as an Int and a marker.
      // Example: JSON without isDnd and deleted leaves bits 7 and 10 set, so isDnd becomes false
      // instead of the null held locally.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          FriendResponse::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType,
          Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // id and nickName are checked again here because the mask does not cover them.
      return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        nickName ?: throw Util.missingProperty("nickName", "nickName", reader),
        headImage,
        headImageThumb,
        remarkNickName,
        showNickName,
        online,
        isDnd,
        isTop,
        companyName,
        deleted,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: FriendResponse?) {
    // Rejects null instead of writing JSON null; callers that need nulls wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("nickName")
    stringAdapter.toJson(writer, value.nickName)
    writer.name("headImage")
    nullableStringAdapter.toJson(writer, value.headImage)
    writer.name("headImageThumb")
    nullableStringAdapter.toJson(writer, value.headImageThumb)
    writer.name("remarkNickName")
    nullableStringAdapter.toJson(writer, value.remarkNickName)
    writer.name("showNickName")
    nullableStringAdapter.toJson(writer, value.showNickName)
    writer.name("online")
    booleanAdapter.toJson(writer, value.online)
    writer.name("isDnd")
    nullableBooleanAdapter.toJson(writer, value.isDnd)
    writer.name("isTop")
    booleanAdapter.toJson(writer, value.isTop)
    writer.name("companyName")
    nullableStringAdapter.toJson(writer, value.companyName)
    writer.name("deleted")
    booleanAdapter.toJson(writer, value.deleted)
    writer.endObject()
  }
}
