package com.jalvevan.core.common.state

// ==================== 消息处理链 ====================

/**
 * 消息处理器接口（策略模式）
 */
interface MessageHandler {
        /**
         * 处理消息
         * @param message WebSocket 消息数据
         * @param currentUserId 当前用户 ID
         */
        suspend fun handle(message: WsMessageData, currentUserId: Long)
}
