/*
 * Holds a name, image URL, nullable thumbnail URL, width and height for JSON; imageUrl alone has
 * no default and so must be supplied.
 */
package com.jalvevan.core.network.model.sticker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomStickerAddRequest(
    @Json(name = "name") val name: String = "",
    @Json(name = "imageUrl") val imageUrl: String,
    @Json(name = "thumbUrl") val thumbUrl: String? = null,
    @Json(name = "width") val width: Int = 0,
    @Json(name = "height") val height: Int = 0,
)
