package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonClass

/**
 * 用户信息
 */
@JsonClass(generateAdapter = true)
data class UserInfoResponse(
    val id: Long,
    val userName: String,
    val nickName: String,
    val headImage: String?,
    val headImageThumb: String?,
    val sex: Int = 0,
    val signature: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val createdTime: Long? = null,
    val deleted: Boolean = false,
    val isBanned: Boolean = false,
)
