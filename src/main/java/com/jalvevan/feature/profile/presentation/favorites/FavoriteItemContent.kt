package com.jalvevan.feature.profile.presentation.favorites

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

/** The row at an index of the filtered list, drawn by FavoriteListItemContent. */
internal fun FavoriteItemContent(
    items: List<FavoriteItemUi>,
    uiState: State<FavoriteCenterViewModel.FavoriteCenterUiState>,
    viewModel: FavoriteCenterViewModel,
    navController: NavController,
    clipboardManager: ClipboardManager,
    context: Context,
    coroutineScope: CoroutineScope,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    FavoriteListItemContent(index, items, uiState, viewModel, navController, clipboardManager, context, coroutineScope)
}
