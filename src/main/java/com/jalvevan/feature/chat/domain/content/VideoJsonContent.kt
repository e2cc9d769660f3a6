package com.jalvevan.feature.chat.domain.content

import com.squareup.moshi.JsonClass

/** 视频 payload。 */
@JsonClass(generateAdapter = true)
data class VideoJsonContent(
    val videoUrl: String? = null,
    val coverUrl: String? = null,
    val duration: Int? = null,
)
