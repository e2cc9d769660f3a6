package com.jalvevan.core.network.model

import com.squareup.moshi.Json

/**
 * 统一API响应数据类
 * 封装后端返回的标准响应格式
 */
data class ApiResponse<T>(
    @Json(name = "code")
    val code: Int,
    @Json(name = "message")
    val message: String,
    @Json(name = "data")
    val data: T? = null
) {
    /**
     * Success depends only on the body code, not on the HTTP status.
     */
    fun isSuccess(): Boolean = code == 200

    /**
     * The same check for callers that read it as a property.
     */
    @get:JvmName("isSuccessful")
    val isSuccess: Boolean get() = isSuccess()
}
