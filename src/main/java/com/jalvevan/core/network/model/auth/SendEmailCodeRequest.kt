package com.jalvevan.core.network.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 向邮箱发送验证码的请求体。
 */
@JsonClass(generateAdapter = true)
data class SendEmailCodeRequest(
    @param:Json(name = "email")
    val email: String
)
