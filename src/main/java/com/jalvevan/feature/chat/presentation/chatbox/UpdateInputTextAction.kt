/*
 * Forwards each new input string unchanged to the view model's updateInputText.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal class UpdateInputTextAction(
    private val viewModel: ChatBoxViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateInputText(it)
    }
}
