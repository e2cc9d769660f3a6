package com.jalvevan.feature.chat.presentation.chatlist

import com.jalvevan.core.domain.model.Chat
import com.jalvevan.core.network.model.live.LiveRoomResponse

/**
 * Chat list UI state.
 *
 * - [chats], [drafts], [liveRooms] — data collections.
 * - [isLiveSectionCollapsed] — collapse state of the live rooms section.
 * - [isLoading] — initial load flag (true by default).
 * - [isSyncingMessages] — message sync flag.
 * - [isRefreshing] — refresh flag.
 */
data class ChatListUiState(
    val chats: List<Chat> = emptyList(),
    val drafts: Map<String, String> = emptyMap(),
    val liveRooms: List<LiveRoomResponse> = emptyList(),
    val isLiveSectionCollapsed: Boolean = false,
    val isLoadingLives: Boolean = false,
    val isLoading: Boolean = true,
    val isSyncingMessages: Boolean = false,
    val isRefreshing: Boolean = false,
    val isConnected: Boolean = false,
    val isConnecting: Boolean = false,
    val isInitializing: Boolean = false,
    val currentPhase: ChatInitPhase = ChatInitPhase.READY,
    val shouldForceLogout: Boolean = false,
    val error: String? = null,
    // Search
    val isSearching: Boolean = false,
    val searchResults: List<MessageSearchResult> = emptyList(),
)
