/*
 * Passes whatever InputMode it receives to the view model, unlike SetVoiceModeAction, which always
 * picks VOICE.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.feature.chat.presentation.chatbox.components.InputMode

internal class SetInputModeAction(
    private val viewModel: ChatBoxViewModel
) : (InputMode) -> Unit {
    override fun invoke(mode: InputMode) {
        viewModel.setInputMode(mode)
    }
}
