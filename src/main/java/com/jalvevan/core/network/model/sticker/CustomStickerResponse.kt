/*
 * Holds one custom sticker parsed from JSON by Moshi. Only id is required; every other property
 * defaults to null when its key is absent, and CustomStickerResponseJsonAdapter reads and writes
 * it.
 */
package com.jalvevan.core.network.model.sticker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomStickerResponse(
    @Json(name = "id") val id: Long,
    @Json(name = "stickerId") val stickerId: Long? = null,
    @Json(name = "albumId") val albumId: Long? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "imageUrl") val imageUrl: String? = null,
    @Json(name = "thumbUrl") val thumbUrl: String? = null,
    @Json(name = "width") val width: Int? = null,
    @Json(name = "height") val height: Int? = null
)
