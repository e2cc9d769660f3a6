/*
 * A no-argument callback that always switches the view model's input mode to VOICE.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.feature.chat.presentation.chatbox.components.InputMode

internal class SetVoiceModeAction(
    private val viewModel: ChatBoxViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.setInputMode(InputMode.VOICE)
    }
}
