/*
 * Draws the chat row at a given list index, passing the host flag and both mute callbacks, and
 * marking the row muted when the sender's id is in the muted set.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ChatItemContent(
    private val items: List<LiveChatMessage>,
    private val isHost: Boolean,
    private val onMuteUser: ((Long) -> Unit)?,
    private val onUnmuteUser: ((Long) -> Unit)?,
    private val mutedUserIds: Set<Long>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Reads items directly, so the index must be within items' bounds.
        val item = items[index]
        LiveChatMessageRow(
            message = item,
            isHost = isHost,
            onMuteUser = onMuteUser,
            onUnmuteUser = onUnmuteUser,
            isMuted = item.userId in mutedUserIds,
        )
    }
}
