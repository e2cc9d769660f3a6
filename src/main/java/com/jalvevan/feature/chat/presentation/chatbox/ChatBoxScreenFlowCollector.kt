/*
 * Wraps a string collector so each emitted value is cast to a chat box UI state and only its input
 * text is forwarded; any other value throws ClassCastException.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

import kotlinx.coroutines.flow.FlowCollector

@JvmInline
private value class ChatBoxScreenFlowCollector<T>(
    private val unsafeFlow: FlowCollector<String>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        unsafeFlow.emit((value as ChatBoxUiState).inputText)
    }
}
