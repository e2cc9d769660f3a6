package com.jalvevan.feature.chat.domain.content

import androidx.compose.runtime.internal.StabilityInferred
import java.util.concurrent.ConcurrentHashMap

@StabilityInferred(parameters = 0)
object MessageContentDecoder {
    /**
     * ConcurrentHashMap rejects null values, so this object can stand in for one.
     */
    val nullMarker = Any()

    // 基于 raw json 的解析缓存
    val parseCache = ConcurrentHashMap<String, Any>()
}
