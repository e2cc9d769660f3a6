/*
 * Holds a sticker's ids, name, URLs and size; every field is nullable with a null default, and the
 * JsonClass annotation lets Moshi build its adapter.
 */
package com.jalvevan.feature.chat.domain.content

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
data class StickerJsonContent(
    val id: Long? = null,
    val albumId: Long? = null,
    val name: String? = null,
    val imageUrl: String? = null,
    val url: String? = null,
    val thumbUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null,
)
