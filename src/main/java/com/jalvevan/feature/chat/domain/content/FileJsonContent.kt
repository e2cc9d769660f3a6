/*
 * Describes a file attachment read from JSON, where size falls back to 0.
 */
package com.jalvevan.feature.chat.domain.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileJsonContent(
        val url: String? = null,
        val name: String? = null,
        val size: Long = 0L
)
