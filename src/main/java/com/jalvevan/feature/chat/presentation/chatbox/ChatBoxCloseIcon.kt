/*
 * Draws the leading toolbar icon, choosing both the graphic and its accessibility label from the
 * same multi-select flag so that the two always match.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

/** Renders the close icon in multi-select mode and the back icon otherwise. */
internal class ChatBoxCloseIcon(
    private val uiState: State<ChatBoxUiState>,
) {
    @Composable
    operator fun invoke() {
        // Reading uiState.value during composition subscribes this call to the state, so the icon
        // recomposes when multi-select mode toggles.
        Icon(
            imageVector =
                if (uiState.value.isMultiSelectMode) {
                    // The close graphic goes with the cancel label, and the back graphic goes with
                    // the back label.
                    JalveVanIcons.Navigation.close
                } else {
                    JalveVanIcons.Navigation.back
                },
            contentDescription =
                stringResource(
                    if (uiState.value.isMultiSelectMode) R.string.cancel else R.string.back,
                ),
            tint = JalveVanColors.Text.primary,
        )
    }
}
