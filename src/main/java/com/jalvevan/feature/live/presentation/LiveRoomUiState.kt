/*
 * Live room screen state with read-only fields; the defaults mean idle, not joined and no error.
 */
package com.jalvevan.feature.live.presentation

import com.jalvevan.core.network.model.live.LiveRoomJoinResponse

data class LiveRoomUiState(
    val isLoading: Boolean = false,
    val isExiting: Boolean = false,
    val joinInfo: LiveRoomJoinResponse? = null,
    val errorMessage: String? = null
)
