/*
 * This draws the top bar's chat settings icon button, which calls the supplied navigation callback
 * when clicked.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

class TopBarChatInfoButton(
    private val onNavigateToChatInfoThrottled: () -> Unit,
    private val uiState: State<ChatBoxUiState>
) {
    /**
     * uiState.value is read during composition, so the button appears or disappears as the
     * multi-select and group-quit flags change. It is shown only while both flags are false.
     */
    @Composable
    fun RowScope.Content() {
        // 多选模式下或退群后不显示设置按钮
        if (! uiState.value.isMultiSelectMode && ! uiState.value.groupQuit) {
            IconButton(
                onClick = { onNavigateToChatInfoThrottled() }
            ) {
                // 聊天设置按钮
                Icon(
                    imageVector = Icons.Filled.Menu,
                    contentDescription = stringResource(id = R.string.title_chat_settings)
                )
            }
        }
    }
}
