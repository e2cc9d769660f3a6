package com.jalvevan.feature.chat.presentation.chatbox.state

/**
 * 会话头部信息：名称、头像、对方（用户或群）id
 */
data class ChatInfo(
    val name: String,
    val headImage: String?,
    val targetId: Long,
) {
    val showName: String get() = name
}
