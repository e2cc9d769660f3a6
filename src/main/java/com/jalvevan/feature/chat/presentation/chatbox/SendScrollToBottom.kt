/*
 * Adapts the view model's scroll-to-bottom action into a no-argument callback for sending.
 */
package com.jalvevan.feature.chat.presentation.chatbox

/**
 * 发送动作的 scrollToBottom 回调：滚动到底部。
 */
internal class SendScrollToBottom(private val model: ChatBoxViewModel) : () -> Unit {
    override fun invoke() = model.scrollToBottom()
}
