package com.jalvevan.core.domain.model

/**
 * 好友申请实体
 */
data class FriendRequest(
    val id: Long,
    val senderId: Long,
    val senderNickName: String,
    val senderHeadImage: String?,
    val receiverId: Long,
    val message: String?,
    val status: Int,      // 申请状态
    val requestTime: Long, // 申请时间
)
