package com.jalvevan.feature.chat.presentation.chatlist

/**
 * 聊天初始化阶段
 */
enum class ChatInitPhase {
    /** 初始状态或已完成 */
    READY,
    /** 正在连接 Socket */
    CONNECTING_SOCKET,
    /** 正在同步消息 */
    SYNCING_MESSAGES,
    /** 网络切换中 */
    NETWORK_SWITCHING,
    /** 重连中 */
    RECONNECTING
}
