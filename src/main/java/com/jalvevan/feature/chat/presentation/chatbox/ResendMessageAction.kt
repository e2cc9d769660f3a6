/*
 * Binds one message to the view model's resendMessage as a no-argument callback.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message

internal class ResendMessageAction(
    private val viewModel: ChatBoxViewModel,
    private val message: Message
) : () -> Unit {
    override fun invoke() {
        viewModel.resendMessage(message)
    }
}
