/*
 * Exposes the view model's showAtSelector as a no-argument callback.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal class ShowAtSelectorAction(
    private val viewModel: ChatBoxViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showAtSelector()
    }
}
