/*
 * Action bound to one chat that marks that chat as long-pressed by storing its id in shared state.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import androidx.compose.runtime.MutableState
import com.jalvevan.core.domain.model.Chat

private class SetLongPressedAction(
    private val chat: Chat,
    private val longPressedChatId: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        longPressedChatId.value = chat.id
    }
}
