package com.jalvevan.feature.chat.presentation.history

/**
 * 媒体信息（用于媒体浏览）
 */
data class MediaInfo(
    val messageId: Long,
    val isVideo: Boolean,
    val thumbUrl: String?,
    val originUrl: String?,
    val coverUrl: String?,
    val videoUrl: String?,
    val sendTime: Long
)
