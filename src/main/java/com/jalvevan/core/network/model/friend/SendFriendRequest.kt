package com.jalvevan.core.network.model.friend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 申请添加好友请求
 */
@JsonClass(generateAdapter = true)
data class SendFriendRequest(
    @Json(name = "friendId") val friendId: Long,
    @Json(name = "remark") val remark: String?
)
