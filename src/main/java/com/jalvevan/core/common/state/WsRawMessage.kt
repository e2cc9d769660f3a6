package com.jalvevan.core.common.state

// ==================== 消息数据结构 / Message Data Structures ====================
/**
 * WebSocket消息结构
 * WebSocket message structure
 */
data class WsRawMessage(
    val cmd: Int,                    // 消息命令
    val data: Any? = null            // 消息数据
)
