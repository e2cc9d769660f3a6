/*
 * Toggles the selection of one message by its id as a no-argument callback.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message

internal class ToggleSelectionAction(
    private val viewModel: ChatBoxViewModel,
    private val message: Message
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleMessageSelection(message.id)
    }
}
