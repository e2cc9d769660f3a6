/*
 * Adapts an untyped flow to a ChatBoxUiState collector by forwarding each value downstream as a
 * copy.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import kotlinx.coroutines.flow.FlowCollector

// Passes each state on with its input text cleared.
internal class ChatStateMapCollector<T>(
    private val downstream: FlowCollector<ChatBoxUiState>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws ClassCastException for any value that is not a ChatBoxUiState, before anything
        // reaches downstream.
        val baseState = value as ChatBoxUiState
        downstream.emit(
            baseState.copy(
                inputText = "",
            )
        )
    }
}
