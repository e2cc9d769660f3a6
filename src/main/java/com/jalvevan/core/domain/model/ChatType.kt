package com.jalvevan.core.domain.model

/**
 * 会话类型
 */
enum class ChatType {
    PRIVATE,  // 私聊
    GROUP,    // 群聊
    SYSTEM    // 系统通知
}
