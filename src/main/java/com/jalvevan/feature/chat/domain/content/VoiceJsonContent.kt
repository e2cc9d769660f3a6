package com.jalvevan.feature.chat.domain.content

import com.squareup.moshi.JsonClass

/** 语音 payload。 */
@JsonClass(generateAdapter = true)
data class VoiceJsonContent(
    val url: String? = null,
    val duration: Int = 0,
)
