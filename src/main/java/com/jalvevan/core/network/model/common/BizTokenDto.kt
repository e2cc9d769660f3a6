package com.jalvevan.core.network.model.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 带业务Token DTO
 */
@JsonClass(generateAdapter = true)
data class BizTokenDto(
    /** 带业务的Token */
    @Json(name = "token")
    val token: String,
    /** 类型 */
    @Json(name = "type")
    val type: Int,
    /** 过期时间 */
    @Json(name = "expiredIn")
    val expiredIn: Long? = null
)
