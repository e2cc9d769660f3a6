package com.jalvevan.core.network.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 短信验证码登录请求
 */
@JsonClass(generateAdapter = true)
data class SmsLoginRequest(
    @Json(name = "phone") val phone: String,
    @Json(name = "code") val code: String,
    @Json(name = "terminal") val terminal: Int = 1,
)
