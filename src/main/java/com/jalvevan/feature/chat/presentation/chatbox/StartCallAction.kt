/*
 * Starts a call from a message as a no-argument callback. It first asks the view model whether a
 * call is already busy and, if so, shows a short toast and stops. Otherwise it navigates with the
 * chat's target id and a call type.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

internal class StartCallAction(
    private val viewModel: ChatBoxViewModel,
    private val context: Context,
    private val uiState: State<ChatBoxUiState>,
    private val message: Message,
    private val onNavigateToCall: (Long, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (viewModel.isBusy()) {
            Toast.makeText(context, context.getString(R.string.call_error_busy), Toast.LENGTH_SHORT).show()
            return
        }
        // If chat info is not loaded, nothing happens and no message is shown.
        uiState.value.chatInfo?.let {
            // Message type 40 starts an audio call, any other type a video call
            val type = if (message.type == 40) "AUDIO" else "VIDEO"
            onNavigateToCall(it.targetId, type)
        }
    }
}
