/*
 * Adapts the view model's locateMessage to a (Message) -> Unit callback by forwarding each message
 * unchanged.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message

internal class LocateMessageAction(
    private val viewModel: ChatBoxViewModel
) : (Message) -> Unit {
    override fun invoke(it: Message) {
        viewModel.locateMessage(it)
    }
}
