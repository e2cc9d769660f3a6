package com.jalvevan.feature.chat.presentation.history

/**
 * 文件列表屏幕 UI 状态。
 *
 * @property files 文件信息列表
 * @property isLoading 是否正在从数据库加载文件数据
 */
data class ChatHistoryFileUiState(
    val files: List<FileInfo> = emptyList(),
    val isLoading: Boolean = true
)
