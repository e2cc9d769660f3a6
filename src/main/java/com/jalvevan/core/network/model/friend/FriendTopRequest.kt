package com.jalvevan.core.network.model.friend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 置顶/取消置顶好友请求
 */
@JsonClass(generateAdapter = true)
data class FriendTopRequest(
    @Json(name = "friendId")
    val friendId: Long,

    @Json(name = "isTop")
    val isTop: Boolean
)
