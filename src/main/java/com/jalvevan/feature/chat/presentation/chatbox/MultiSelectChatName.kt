/*
 * Reads the current chat's display name from UI state, or an empty string when chat info is null.
 */
package com.jalvevan.feature.chat.presentation.chatbox

/**
 * 多选转发选择器的来源会话名称。
 */
internal class MultiSelectChatName(private val model: ChatBoxViewModel) : () -> String {
    override fun invoke(): String = model._uiState.value.chatInfo?.showName ?: ""
}
