/*
 * Immutable snapshot of the live center screen: the room list and the profile, each with its own
 * loading flag, plus one shared error message.
 */
package com.jalvevan.feature.live.presentation

import com.jalvevan.core.network.model.live.LiveProfileResponse
import com.jalvevan.core.network.model.live.LiveRoomResponse

data class LiveCenterUiState(
    val isLoading: Boolean = false,
    val rooms: List<LiveRoomResponse> = emptyList(),
    val errorMessage: String? = null,
    val profile: LiveProfileResponse? = null,
    val isProfileLoading: Boolean = false,
)
