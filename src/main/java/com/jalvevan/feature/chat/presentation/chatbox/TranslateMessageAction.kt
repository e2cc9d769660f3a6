/*
 * This starts translating one message. If any translation targets are available, it stores them
 * and the message in shared state and opens the language picker; otherwise it shows a snackbar
 * saying no models are available. Both paths hide the message menu.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.presentation.chatbox.utils.ChatTranslateTarget
import com.jalvevan.feature.chat.presentation.chatbox.utils.refreshAvailableTranslateTargets

class TranslateMessageAction(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val viewModel: ChatBoxViewModel,
    private val message: Message,
    private val availableTranslateTargets: MutableState<List<ChatTranslateTarget>>,
    private val pendingTranslateMessage: MutableState<Message?>,
    private val showTranslateLanguagePicker: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val targets = refreshAvailableTranslateTargets()
        if (targets.isNotEmpty()) {
            availableTranslateTargets.value = targets
            pendingTranslateMessage.value = message
            showTranslateLanguagePicker.value = true
            viewModel.hideMessageMenu()
            return
        }
        // showSnackbar suspends until the snackbar is dismissed or times out, so on this path the
        // menu is hidden only after that.
        snackbarHostState.showSnackbar(
            context.getString(R.string.msg_translate_no_available_models)
        )
        viewModel.hideMessageMenu()
    }
}
