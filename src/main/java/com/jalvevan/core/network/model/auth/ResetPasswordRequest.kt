package com.jalvevan.core.network.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 重置密码请求体。
 */
@JsonClass(generateAdapter = true)
data class ResetPasswordRequest(
    @param:Json(name = "phone")
    val phone: String? = null,
    @param:Json(name = "email")
    val email: String? = null,
    @param:Json(name = "code")
    val code: String,
    @param:Json(name = "mode")
    val mode: String,
    @param:Json(name = "password")
    val password: String,
    @param:Json(name = "confirmPassword")
    val confirmPassword: String
)
