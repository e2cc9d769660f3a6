/*
 * Composable content for the live-rooms list item that passes the current live rooms and collapsed
 * flag to MessageLiveRoomsSection.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class LiveRoomsItemContent(
    private val viewModel: ChatListViewModel,
    private val onLiveRoomClick: (Long) -> Unit,
    private val uiState: androidx.compose.runtime.State<ChatListUiState>
) : @Composable (androidx.compose.foundation.lazy.LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope) {
        // Reading uiState.value during composition means this content recomposes when the state
        // changes, and the collapse toggle goes straight to the view model.
        MessageLiveRoomsSection(
            uiState.value.liveRooms,
            uiState.value.isLiveSectionCollapsed,
            viewModel::toggleLiveSectionCollapsed,
            onLiveRoomClick
        )
    }
}
