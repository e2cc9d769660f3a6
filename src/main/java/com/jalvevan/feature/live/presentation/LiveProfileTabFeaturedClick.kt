/*
 * Returns a click handler that enters the featured room by its id through the view model.
 */
package com.jalvevan.feature.live.presentation

import com.jalvevan.core.network.model.live.LiveRoomResponse

internal fun liveProfileTabFeaturedClick(
    viewModel: LiveCenterViewModel,
    featuredRoom: LiveRoomResponse
): () -> Unit =
    { viewModel.enterRoom(featuredRoom.id) }
