/*
 * Builds indexed grid item content that looks up the room at each index and shows it as a
 * RecentLiveSecondaryCard wired to enter that room.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.jalvevan.core.network.model.live.LiveRoomResponse

/**
 * items[index] throws for an index outside the captured list.
 */
internal fun liveProfileTabSecondaryItem(
    items: List<LiveRoomResponse>,
    viewModel: LiveCenterViewModel
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val room = items[index]
    RecentLiveSecondaryCard(
        room = room,
        onClick = liveProfileTabSecondaryClick(viewModel, room)
    )
}
