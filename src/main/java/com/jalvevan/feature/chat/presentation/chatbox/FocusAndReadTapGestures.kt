/*
 * This installs tap detection on a pointer input scope. Every press calls the view model's
 * readedMessage, and each completed tap runs ClearFocusOnTapAction.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

class FocusAndReadTapGestures(
    private val viewModel: ChatBoxViewModel,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val uiState: State<ChatBoxUiState>
) {
    suspend operator fun PointerInputScope.invoke() {
        val readedMessagePressAction = ReadedMessagePressAction(viewModel)
        val clearFocusOnTapAction = ClearFocusOnTapAction(focusManager, keyboardController, viewModel, uiState)
        // detectTapGestures keeps suspending while it listens, so this call returns only when the
        // pointer input is cancelled. Both actions are created once for each invocation.
        detectTapGestures(
            onPress = { readedMessagePressAction(it) },
            onTap = clearFocusOnTapAction::invoke
        )
    }
}
