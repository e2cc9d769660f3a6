/*
 * On a tap, this clears focus and hides the soft keyboard if a controller exists. If the input
 * mode is EMOJI or TOOLS, it switches back to TEXT. The tap position is ignored.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.jalvevan.feature.chat.presentation.chatbox.components.InputMode
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

class ClearFocusOnTapAction(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: ChatBoxViewModel,
    private val uiState: State<ChatBoxUiState>
) {
    operator fun invoke(it: Offset) {
        focusManager.clearFocus()
        keyboardController?.hide()
        // The mode is read from the state at tap time, so the check sees the latest value. Any
        // other mode is left as it is.
        if (uiState.value.inputMode == InputMode.EMOJI || uiState.value.inputMode == InputMode.TOOLS) {
            viewModel.setInputMode(InputMode.TEXT)
        }
    }
}
