/*
 * Holds pure state-transition helpers for the chat box menus, selectors and multi-select. Each
 * helper takes the current ChatBoxUiState and returns an altered copy, so the caller keeps
 * ownership of the state and must store the result. The helpers come in open/hide or enter/exit
 * pairs. Hiding the message menu keeps selectedMessage until clearSelectedMessage runs, while
 * hiding the quote menu clears its message at once. copyMessageContent reads a message instead of
 * changing state.
 */
package com.jalvevan.feature.chat.presentation.chatbox.coordinator

import com.jalvevan.core.domain.model.Message
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import com.jalvevan.feature.chat.presentation.chatbox.utils.TextContentUtils

/**
 * Chat menu interaction coordinator.
 */
object ChatMenuCoordinator {

    /**
     * Only the selection is cleared; the showMessageMenu flag keeps whatever value it had.
     */
    fun clearSelectedMessage(state: ChatBoxUiState): ChatBoxUiState {
        return state.copy(selectedMessage = null)
    }

    fun copyMessageContent(selectedMessage: Message?): String? {
        // With no selected message there is nothing to copy, so the result is null.
        val message = selectedMessage ?: return null
        // Type 0 is parsed as text and type 9 yields its location label. Any other type returns
        // null.
        return when (message.type) {
            0 -> TextContentUtils.parseTextContent(message.content)
            9 -> {
                val displayText = LocationMessageUtils.displayLabelFromContent(message.content)
                // A null or blank label becomes null, so callers never receive an empty string to
                // copy.
                displayText.takeIf { !it.isNullOrBlank() }
            }
            else -> null
        }
    }

    fun enterMultiSelectMode(
        state: ChatBoxUiState,
        initialMessageId: Long?
    ): ChatBoxUiState {
        // A null id gives an empty set, and an id of 5 gives setOf(5). That same id also becomes
        // the range anchor.
        val selectedIds = initialMessageId?.let(::setOf).orEmpty()
        // Both menus close and their selections are cleared, so no menu stays open in multi-select
        // mode.
        return state.copy(
            selectedMessage = null,
            showMessageMenu = false,
            selectedQuoteMessage = null,
            showQuoteMenu = false,
            isMultiSelectMode = true,
            selectedMessageIds = selectedIds,
            multiSelectRangeAnchorId = initialMessageId
        )
    }

    fun exitMultiSelectMode(state: ChatBoxUiState): ChatBoxUiState {
        // Ids and the anchor are reset so the next entry starts fresh; selectedMessage is left
        // unchanged.
        return state.copy(
            isMultiSelectMode = false,
            selectedMessageIds = emptySet(),
            multiSelectRangeAnchorId = null
        )
    }

    fun hideAtSelector(state: ChatBoxUiState): ChatBoxUiState {
        return state.copy(showAtSelector = false)
    }

    fun showAtSelector(state: ChatBoxUiState): ChatBoxUiState {
        return state.copy(showAtSelector = true)
    }

    fun hideForwardSelector(state: ChatBoxUiState): ChatBoxUiState {
        // The message list is cleared along with the flag, so a later open must pass its messages
        // again.
        return state.copy(
            showForwardSelector = false,
            forwardMessages = emptyList()
        )
    }

    fun openForwardSelector(
        state: ChatBoxUiState,
        messages: List<Message>
    ): ChatBoxUiState {
        // The message menu closes, but selectedMessage stays set.
        return state.copy(
            showMessageMenu = false,
            showForwardSelector = true,
            forwardMessages = messages
        )
    }

    fun openMessageMenu(
        state: ChatBoxUiState,
        message: Message,
        anchorX: Float,
        anchorTopY: Float,
        anchorBottomY: Float
    ): ChatBoxUiState {
        // The top and bottom Y values are stored separately next to X.
        return state.copy(
            selectedMessage = message,
            showMessageMenu = true,
            menuAnchorX = anchorX,
            menuAnchorTopY = anchorTopY,
            menuAnchorBottomY = anchorBottomY
        )
    }

    /**
     * Only the flag changes; the message and anchors are kept.
     */
    fun hideMessageMenu(state: ChatBoxUiState): ChatBoxUiState {
        return state.copy(showMessageMenu = false)
    }

    fun openQuoteMenu(
        state: ChatBoxUiState,
        quoteMessage: Message?,
        anchorX: Float,
        anchorTopY: Float,
        anchorBottomY: Float
    ): ChatBoxUiState {
        // A null quoteMessage still shows the menu.
        return state.copy(
            selectedQuoteMessage = quoteMessage,
            showQuoteMenu = true,
            quoteAnchorX = anchorX,
            quoteAnchorTopY = anchorTopY,
            quoteAnchorBottomY = anchorBottomY
        )
    }

    fun hideQuoteMenu(state: ChatBoxUiState): ChatBoxUiState {
        // Unlike hideMessageMenu, this also drops the selected quote message.
        return state.copy(
            selectedQuoteMessage = null,
            showQuoteMenu = false
        )
    }
}
