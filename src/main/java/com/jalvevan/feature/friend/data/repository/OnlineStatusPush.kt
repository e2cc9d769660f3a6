package com.jalvevan.feature.friend.data.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 在线状态推送 data */
@JsonClass(generateAdapter = true)
data class OnlineStatusPush(
    @Json(name = "userId") val userId: Long,
    @Json(name = "terminal") val terminal: Int? = null,
    @Json(name = "online") val online: Boolean,
)
