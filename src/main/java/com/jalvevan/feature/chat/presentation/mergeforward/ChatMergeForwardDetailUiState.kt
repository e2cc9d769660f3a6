package com.jalvevan.feature.chat.presentation.mergeforward

/** 合并转发聊天记录页 UI 状态。 */
data class ChatMergeForwardDetailUiState(
    val isLoading: Boolean = true,
    val title: String = "",
    val totalCount: Int = 0,
    val currentUserId: Long = 0L,
    /** 内层展示模型列表。 */
    val items: List<MergeForwardInnerUi> = emptyList(),
)
