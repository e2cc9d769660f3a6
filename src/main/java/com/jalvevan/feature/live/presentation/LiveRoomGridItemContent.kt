/*
 * Draws the grid cell at an index: it looks up that room in the list and passes it to
 * LiveRoomGridCard, together with a LiveRoomClick bound to the view model.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.jalvevan.core.network.model.live.LiveRoomResponse

internal class LiveRoomGridItemContent(
        private val items: List<LiveRoomResponse>,
        private val viewModel: LiveCenterViewModel
) {

    @Composable
    operator fun invoke(
            scope: LazyGridItemScope,
            index: Int
    ) {
        val response = items[index]
        LiveRoomGridCard(
                response,
                LiveRoomClick(viewModel, response),
        )
    }
}
