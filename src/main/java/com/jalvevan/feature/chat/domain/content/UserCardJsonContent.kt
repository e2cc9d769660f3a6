package com.jalvevan.feature.chat.domain.content

import com.squareup.moshi.JsonClass

/** 用户名片 payload。 */
@JsonClass(generateAdapter = true)
data class UserCardJsonContent(
    val userId: Long = 0L,
    val nickName: String? = null,
    val headImage: String? = null,
)
