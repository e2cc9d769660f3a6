package com.jalvevan.core.network.model.file

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 文件上传响应
 */
@JsonClass(generateAdapter = true)
data class FileUploadResponse(
    @Json(name = "originUrl") val originUrl: String? = null,
    @Json(name = "thumbUrl") val thumbUrl: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "size") val size: Long? = null,
    @Json(name = "width") val width: Int? = null,
    @Json(name = "height") val height: Int? = null,
) {
    /** 获取最佳 URL */
    val bestUrl: String get() = originUrl ?: thumbUrl ?: url ?: ""
}
