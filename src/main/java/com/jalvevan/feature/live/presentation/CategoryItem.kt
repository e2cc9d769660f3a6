/*
 * Renders the category chip row for one lazy-list item, marking the state's current category as
 * selected and forwarding each pick to the view model.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 分类选择项
 */
internal class CategoryItem(
    private val uiState: PrepareLiveUiState,
    private val viewModel: PrepareLiveViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        CategoryChips(
            categories = LIVE_CATEGORIES,
            selected = uiState.category,
            onSelect = viewModel::updateCategory,
        )
    }
}
