/*
 * Models a sticker as a required numeric id plus an optional album id, a name and three URL
 * strings, each defaulting to null, with a Moshi-generated adapter.
 */
package com.jalvevan.core.network.model.sticker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StickerResponse(
    @Json(name = "id") val id: Long,
    @Json(name = "albumId") val albumId: Long? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "imageUrl") val imageUrl: String? = null,
    @Json(name = "thumbUrl") val thumbUrl: String? = null,
)
