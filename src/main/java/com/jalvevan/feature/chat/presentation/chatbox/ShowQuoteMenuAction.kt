/*
 * Opens the quote menu for a message's quoted message and passes the row's anchor coordinates
 * through unchanged.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message

internal class ShowQuoteMenuAction(
    private val viewModel: ChatBoxViewModel,
    private val message: Message
) : (Float, Float, Float) -> Unit {
    override fun invoke(anchorX: Float, anchorTopY: Float, anchorBottomY: Float) {
        viewModel.showQuoteMenu(message.quoteMessage, anchorX, anchorTopY, anchorBottomY)
    }
}
