/*
 * Delegates the check for each message to the view model, so the selection rules live in one
 * place.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message

/**
 * 多选工具栏判定消息是否可多选的 lambda。
 */
internal class MultiSelectIsSelectable(private val model: ChatBoxViewModel) : (Message) -> Boolean {
    override fun invoke(message: Message): Boolean = model.isSelectableMultiSelectMessage(message)
}
