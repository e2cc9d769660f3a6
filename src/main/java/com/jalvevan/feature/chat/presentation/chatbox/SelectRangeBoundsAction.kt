/*
 * This computes the range-selection targets for multi-select mode. Among visible rows that map to
 * selectable displayed messages, it finds the farthest one on each side of the anchor and returns
 * their IDs as a pair.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.jalvevan.core.common.constants.MessageType
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

class SelectRangeBoundsAction(
    private val listState: LazyListState,
    private val uiState: State<ChatBoxUiState>
) : (() -> Pair<Long?, Long?>) {
    override fun invoke(): Pair<Long?, Long?> {
        val latestUiState = uiState.value
        if (!latestUiState.isMultiSelectMode) return null to null

        val anchorId = latestUiState.multiSelectRangeAnchorId ?: return null to null
        val messages = latestUiState.messages
        val displayedMessages = messages.take(
            latestUiState.displayLimit.coerceAtMost(messages.size)
        )
        val anchorIndex = displayedMessages.indexOfFirst { it.id == anchorId }
        // Each early return gives null on both sides.
        if (anchorIndex < 0) return null to null

        val visibleSelectable = listState.layoutInfo.visibleItemsInfo
            .mapNotNull { item ->
                val messageIndex = item.index
                // List item indices are used directly as message indices. Rows with no matching
                // message, IDs of zero or less, and non-selectable types are skipped.
                if (messageIndex !in displayedMessages.indices) {
                    null
                } else {
                    val id = displayedMessages[messageIndex].id
                    if (id > 0 && MessageType.isMultiSelectSelectableType(displayedMessages[messageIndex].type)) {
                        messageIndex to id
                    } else {
                        null
                    }
                }
            }

        // For an anchor at 5 with selectable rows 2, 4, 7 and 9 visible, the pair is (ID at 9, ID
        // at 2). A side with no candidate gives null.
        val upToHereId = visibleSelectable
            .filter { it.first > anchorIndex }
            .maxByOrNull { it.first }
            ?.second
        val downToHereId = visibleSelectable
            .filter { it.first < anchorIndex }
            .minByOrNull { it.first }
            ?.second

        return upToHereId to downToHereId
    }
}
