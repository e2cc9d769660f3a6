/*
 * Renders the visibility selector for one lazy-list row, marking the state's current visibility
 * and sending each selection to the view model's updateVisibility.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 可见范围选择项
 */
internal class VisibilityItem(
    private val uiState: PrepareLiveUiState,
    private val viewModel: PrepareLiveViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        VisibilitySelector(
            selected = uiState.visibility,
            onSelect = viewModel::updateVisibility,
        )
    }
}
