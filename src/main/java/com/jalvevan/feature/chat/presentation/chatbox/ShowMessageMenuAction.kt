package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message

internal class ShowMessageMenuAction(
    private val viewModel: ChatBoxViewModel,
    private val message: Message
) : (Float, Float, Float) -> Unit {
    /**
     * Passes the row's anchor (centre x, top and bottom y) through unchanged for this message.
     */
    override fun invoke(anchorX: Float, anchorTopY: Float, anchorBottomY: Float) {
        viewModel.showMessageMenu(message, anchorX, anchorTopY, anchorBottomY)
    }
}
