package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 群 SDP 请求表单DTO（用于 Offer 和 Answer）
 */
@JsonClass(generateAdapter = true)
data class GroupSdpRequest(
    @Json(name = "groupId") val groupId: Long,
    @Json(name = "userId") val userId: Long,
    @Json(name = "offer") val offer: String? = null,
    @Json(name = "answer") val answer: String? = null
)
