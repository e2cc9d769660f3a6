/*
 * Reads the group-chat flag from the current UI state on every call.
 */
package com.jalvevan.feature.chat.presentation.chatbox

/**
 * 多选转发选择器的来源会话是否群聊。
 */
internal class MultiSelectIsGroup(private val model: ChatBoxViewModel) : () -> Boolean {
    override fun invoke(): Boolean = model._uiState.value.isGroup
}
