/*
 * Builds the featured room's grid item content: a RecentLiveFeaturedCard whose click enters that
 * room through the view model.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.jalvevan.core.network.model.live.LiveRoomResponse

internal fun liveProfileTabFeaturedCard(
    featuredRoom: LiveRoomResponse,
    viewModel: LiveCenterViewModel
): @Composable LazyGridItemScope.() -> Unit = {
    RecentLiveFeaturedCard(
        room = featuredRoom,
        onClick = liveProfileTabFeaturedClick(viewModel, featuredRoom)
    )
}
