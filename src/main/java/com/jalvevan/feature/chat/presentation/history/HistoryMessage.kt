package com.jalvevan.feature.chat.presentation.history

/**
 * 聊天记录页展示数据
 */
data class HistoryMessage(
    val id: Long,
    val headImage: String?,
    val showName: String,
    val content: String,
    val sendTime: Long,
    val type: Int = 0,
    val sendId: Long = 0,
    val selfSend: Boolean = false
)
