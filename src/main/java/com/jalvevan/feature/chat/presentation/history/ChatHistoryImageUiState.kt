package com.jalvevan.feature.chat.presentation.history

/**
 * 多媒体列表屏幕 UI 状态。
 *
 * @property mediaGroups 媒体分组列表
 * @property isLoading 是否正在从数据库加载媒体数据
 */
data class ChatHistoryImageUiState(
    val mediaGroups: List<Pair<String, List<MediaInfo>>> = emptyList(),
    val isLoading: Boolean = true
)
