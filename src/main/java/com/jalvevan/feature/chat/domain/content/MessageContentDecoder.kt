package com.jalvevan.feature.chat.domain.content

import androidx.compose.runtime.internal.StabilityInferred
import com.jalvevan.core.common.util.JsonUtils
import java.util.concurrent.ConcurrentHashMap

@StabilityInferred(parameters = 0)
object MessageContentDecoder {
    /**
     * ConcurrentHashMap rejects null values, so this object can stand in for one.
     */
    val nullMarker = Any()

    // 基于 raw json 的解析缓存
    val parseCache = ConcurrentHashMap<String, Any>()

    /**
     * Parses a message's JSON content, cached by "class name|content"; a failed parse is cached as
     * [nullMarker] and yields null.
     */
    inline fun <reified T : Any> decode(content: String): T? {
        val cacheKey = T::class.java.name + "|" + content
        val cached = parseCache[cacheKey]
        if (cached != null) {
            return if (cached === nullMarker) null else cached as? T
        }
        val parsed = parse<T>(content)
        // Bounds the shared cache at 4000 entries by dropping every entry at once.
        if (parseCache.size >= 4000) {
            parseCache.clear()
        }
        parseCache[cacheKey] = parsed ?: nullMarker
        return parsed
    }

    /** Parses a message's JSON content without the cache; null when it is not that content. */
    inline fun <reified T : Any> parse(content: String): T? = try {
        JsonUtils.moshi.adapter(T::class.java).fromJson(content)
    } catch (e: Exception) {
        null
    }

    fun decodeImage(content: String): ImageJsonContent? = decode(content)

    fun decodeVideo(content: String): VideoJsonContent? = decode(content)

    fun decodeFile(content: String): FileJsonContent? = decode(content)

    fun decodeUserCard(content: String): UserCardJsonContent? = decode(content)

    fun decodeGroupCard(content: String): GroupCardJsonContent? = decode(content)
}
