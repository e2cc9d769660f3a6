/*
 * Returns the view model's current chat id, read fresh on every call.
 */
package com.jalvevan.feature.chat.presentation.chatbox

/**
 * 滚动动作所需的当前 chatId。
 */
internal class ScrollCurrentChatId(private val model: ChatBoxViewModel) : () -> String {
    override fun invoke(): String = model.currentChatId
}
