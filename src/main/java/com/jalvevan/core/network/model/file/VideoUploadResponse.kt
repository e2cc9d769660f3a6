package com.jalvevan.core.network.model.file

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 视频上传响应
 */
@JsonClass(generateAdapter = true)
data class VideoUploadResponse(
    @Json(name = "videoUrl") val videoUrl: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "coverUrl") val coverUrl: String? = null,
    @Json(name = "duration") val duration: Int? = null,
    @Json(name = "size") val size: Long? = null,
) {
    /** 获取最佳 URL */
    val bestUrl: String get() = videoUrl ?: url ?: ""
}
