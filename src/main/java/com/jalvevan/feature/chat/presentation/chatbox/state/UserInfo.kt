package com.jalvevan.feature.chat.presentation.chatbox.state

/**
 * 单聊对方用户信息
 */
data class UserInfo(
    val id: Long,
    val nickName: String,
    val headImage: String?,
    val isOnline: Boolean,
    val lastOnlineTime: String,
    val isBanned: Boolean = false,
    val reason: String = "",
)
