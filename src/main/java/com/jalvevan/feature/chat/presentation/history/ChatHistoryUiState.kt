package com.jalvevan.feature.chat.presentation.history

/**
 * 聊天历史消息页 UI 状态
 * 字段说明：
 *   - chatId：会话 ID
 *   - searchText：搜索关键词
 *   - searchResults：历史消息列表
 *   - isLoading：加载中标记
 */
data class ChatHistoryUiState(
    val chatId: String = "",
    val searchText: String = "",
    val searchResults: List<HistoryMessage> = emptyList(),
    val isLoading: Boolean = true
)
