/*
 * Fills a lazy list with the filtered favorites, one entry per item. Each item's key and content
 * type come from helpers applied to the entry at that index. FavoriteItemContent builds each row
 * from the shared UI state, view model, navigation, clipboard, context and coroutine scope.
 */
package com.jalvevan.feature.profile.presentation.favorites

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import kotlinx.coroutines.CoroutineScope
import androidx.navigation.NavController

private class FavoriteListContent(
    private val filtered: List<FavoriteItemUi>,
    private val uiState: State<FavoriteCenterViewModel.FavoriteCenterUiState>,
    private val viewModel: FavoriteCenterViewModel,
    private val navController: NavController,
    private val clipboardManager: ClipboardManager,
    private val context: Context,
    private val coroutineScope: CoroutineScope
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Keys are derived from each entry rather than from its position, so Compose can keep a
        // row's state when filtering reorders or shrinks the list. The count and the index lookups
        // both read the same filtered list.
        lazyListScope.items(
            count = filtered.size,
            key = { index -> FavoriteItemKeyLambda(filtered[index]) },
            contentType = { index -> FavoriteItemTypeLambda(filtered[index]) },
            itemContent = FavoriteItemContent(
                filtered,
                uiState,
                viewModel,
                navController,
                clipboardManager,
                context,
                coroutineScope
            )
        )
    }
}
