/*
 * Gives the send logic the view model's current chat id, read on every call.
 */
package com.jalvevan.feature.chat.presentation.chatbox

/**
 * 当前会话 chatId。
 */
internal class SendCurrentChatId(private val model: ChatBoxViewModel) : () -> String {
    override fun invoke(): String = model.currentChatId
}
