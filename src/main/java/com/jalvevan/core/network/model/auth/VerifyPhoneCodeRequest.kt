package com.jalvevan.core.network.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 验证手机验证码请求
 *
 * @property phone 手机号
 * @property code 验证码
 */
@JsonClass(generateAdapter = true)
data class VerifyPhoneCodeRequest(
  @Json(name = "phone") val phone: String,
  @Json(name = "code") val code: String
)
