/*
 * Exposes the view model's clearQuote as a no-argument callback.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal class ClearQuoteAction(
    private val viewModel: ChatBoxViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.clearQuote()
    }
}
