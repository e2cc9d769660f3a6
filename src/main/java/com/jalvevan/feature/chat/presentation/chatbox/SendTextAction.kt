/*
 * Exposes the view model's sendTextMessage as a no-argument callback.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal class SendTextAction(
    private val viewModel: ChatBoxViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.sendTextMessage()
    }
}
