/*
 * Holds one sticker album parsed from JSON; only id is required and count defaults to 0.
 * getTabImageUrl skips null and blank strings, so logoUrl "  " with cover "" yields null.
 */
package com.jalvevan.core.network.model.sticker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StickerAlbumResponse(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String? = null,
    @Json(name = "cover") val cover: String? = null,
    @Json(name = "logoUrl") val logoUrl: String? = null,
    @Json(name = "count") val count: Int = 0
) {
    /**
     * 相册 tab 图标 URL。logoUrl 为空时回退到 cover（封面图）。
     */
    fun getTabImageUrl(): String? =
        logoUrl?.takeIf { !it.isBlank() } ?: cover?.takeIf { !it.isBlank() }
}
