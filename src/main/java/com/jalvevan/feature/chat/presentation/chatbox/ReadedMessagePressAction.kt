/*
 * On a press, this calls the view model's readedMessage and ignores the pressed position.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.ui.geometry.Offset

class ReadedMessagePressAction(
    private val viewModel: ChatBoxViewModel
) {
    suspend operator fun invoke(it: Offset) {
        viewModel.readedMessage()
    }
}
