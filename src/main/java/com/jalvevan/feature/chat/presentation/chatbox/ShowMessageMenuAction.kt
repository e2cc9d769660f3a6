package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message

internal class ShowMessageMenuAction(
    private val viewModel: ChatBoxViewModel,
    private val message: Message
) : (Float, Float, Float) -> Unit {
    /**
     * Passes the press offsets and height through unchanged for this message.
     */
    override fun invoke(offsetX: Float, offsetY: Float, height: Float) {
        viewModel.showMessageMenu(message, offsetX, offsetY, height)
    }
}
