package com.jalvevan.feature.chat.presentation.chatbox

/**
 * 聊天框常量
 */
object ChatConstants {
    /** 群聊会话 id 前缀（ChatEntity.createChatId("GROUP", id)） */
    const val CHAT_ID_PREFIX_GROUP = "GROUP_"

    /** 发送图片的最大字节数（20MB） */
    const val IMAGE_MAX_SIZE = 20L * 1024 * 1024
}
