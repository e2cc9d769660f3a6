package com.jalvevan.core.network.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 短信验证码下发请求体。
 */
@JsonClass(generateAdapter = true)
data class SendSmsCodeRequest(
    @param:Json(name = "phone")
    val phone: String,
    @param:Json(name = "id")
    val id: String,
    @param:Json(name = "code")
    val code: String,
)
