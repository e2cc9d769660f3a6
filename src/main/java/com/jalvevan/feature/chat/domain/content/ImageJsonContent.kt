/*
 * Holds an image message's URLs and size, each nullable and defaulting to null, so any subset of
 * keys decodes.
 */
package com.jalvevan.feature.chat.domain.content

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
data class ImageJsonContent(
    val originUrl: String? = null,
    val thumbUrl: String? = null,
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null,
)
