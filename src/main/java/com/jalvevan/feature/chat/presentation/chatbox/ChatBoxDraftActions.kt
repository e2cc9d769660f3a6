/*
 * Persists the chat input as a per-chat draft through ChatRepository, debouncing typing so only
 * the last edit in a 500 ms window is written. Scheduling, flushing and clearing each cancel the
 * single pending delayed save first, so an older save cannot overwrite a later flush or deletion.
 * Blank text deletes the draft instead of storing it. Saves and deletes are skipped while the chat
 * id is empty, and repository errors are swallowed.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class ChatBoxDraftActions(
    private val scope: CoroutineScope,
    private val uiState: StateFlow<ChatBoxUiState>,
    private val chatRepository: ChatRepository,
    private val chatIdProvider: () -> String,
) {
    /**
     * Tracks only the delayed save; flush and clear launches are not kept here and cannot be
     * cancelled.
     */
    private var draftSaveJob: Job? = null

    fun onInputTextChanged(text: String) {
        scheduleSaveDraft(text)
    }

    fun clearDraftAfterSend() {
        val currentChatId = chatIdProvider()
        if (currentChatId.isEmpty()) {
            return
        }

        cancelPendingDraftSave()
        scope.launch {
            try {
                chatRepository.deleteDraft(currentChatId)
            } catch (e: Exception) {
                // Draft persistence failures are ignored.
            }
        }
    }

    fun flushDraftNow() {
        val currentChatId = chatIdProvider()
        if (currentChatId.isEmpty()) {
            return
        }

        cancelPendingDraftSave()
        // Uses the text currently in the UI state, not the last scheduled text.
        val draftText = uiState.value.inputText
        scope.launch {
            try {
                if (draftText.isBlank()) {
                    chatRepository.deleteDraft(currentChatId)
                } else {
                    chatRepository.upsertDraft(currentChatId, draftText)
                }
            } catch (e: Exception) {
                // Draft persistence failures are ignored.
            }
        }
    }

    fun cancelPendingDraftSave() {
        draftSaveJob?.cancel()
        draftSaveJob = null
    }

    fun scheduleSaveDraft(text: String) {
        // Captured now, so the delayed write targets the chat active at typing time.
        val currentChatId = chatIdProvider()
        if (currentChatId.isEmpty()) {
            return
        }

        // Each edit restarts the wait; edits at 0, 300 and 600 ms write only the 600 ms text, at
        // about 1100 ms.
        cancelPendingDraftSave()
        // Debounce: only the last edit within 500 ms is persisted.
        draftSaveJob = scope.launch {
            delay(500)
            try {
                if (text.isBlank()) {
                    chatRepository.deleteDraft(currentChatId)
                } else {
                    chatRepository.upsertDraft(currentChatId, text)
                }
            } catch (e: Exception) {
                // Draft persistence failures are ignored.
            }
        }
    }
}
