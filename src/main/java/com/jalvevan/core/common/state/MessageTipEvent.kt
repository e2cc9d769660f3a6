package com.jalvevan.core.common.state

// ==================== 消息提示事件 ====================

/**
 * 消息提示事件（用于 TopBar 显示新消息提示）
 */
data class MessageTipEvent(
    val chatId: String,
    val chatName: String,
    val messageType: Int,
    val content: String,
    val isGroup: Boolean = false
)
