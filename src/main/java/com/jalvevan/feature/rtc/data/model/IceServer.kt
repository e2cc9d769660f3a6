package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ICE服务器配置
 */
@JsonClass(generateAdapter = true)
data class IceServer(
    /**
     * ICE服务器URL
     */
    @Json(name = "urls")
    val urls: String,

    /**
     * 用户名（用于TURN服务器认证）
     */
    @Json(name = "username")
    val username: String? = null,

    /**
     * 密码（用于TURN服务器认证）
     */
    @Json(name = "credential")
    val credential: String? = null
)
