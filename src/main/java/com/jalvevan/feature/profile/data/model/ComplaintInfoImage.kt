package com.jalvevan.feature.profile.data.model

/**
 * 投诉图片信息
 */
data class ComplaintInfoImage(
    val originalUrl: String,               // 原图URL
    val thumbUrl: String                   // 缩略图URL
)
