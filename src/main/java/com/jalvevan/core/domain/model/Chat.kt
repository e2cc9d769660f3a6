package com.jalvevan.core.domain.model

/**
 * 聊天会话实体
 */
data class Chat(
    val id: String,              // 会话ID
    val type: ChatType,          // 会话类型
    val targetId: Long,          // 目标用户/群ID
    val showName: String,        // 显示名称
    val headImage: String?,      // 头像
    val lastContent: String?,    // 最后一条消息内容
    val lastSendTime: Long,      // 最后发送时间
    val unreadCount: Int,        // 未读消息数
    val isDnd: Boolean,          // 是否免打扰
    val isTop: Boolean,          // 是否置顶
    val atMe: Boolean,           // 有人@我
    val atAll: Boolean,          // 有人@所有人
    val isOnline: Boolean = false, // 是否在线
    val sendNickName: String? = null,  // 发送者昵称
    val companyName: String? = null,   // 公司名
)
