/*
 * Shows the favorite at one list position as a FavoriteRow: selection toggles and removal go to
 * the view model, detail clicks navigate by item id, and copy fills the clipboard and shows a
 * toast. Removal runs in a coroutine on the passed scope.
 */
package com.jalvevan.feature.profile.presentation.favorites

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController
import com.jalvevan.core.ui.R
import com.jalvevan.navigation.NavDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.FavoriteListItemContent(
    index: Int,
    items: List<FavoriteItemUi>,
    uiState: State<FavoriteCenterViewModel.FavoriteCenterUiState>,
    viewModel: FavoriteCenterViewModel,
    navController: NavController,
    clipboardManager: ClipboardManager,
    context: Context,
    coroutineScope: CoroutineScope
) {
    // Throws if index falls outside items, so callers must index this same list.
    val item = items[index]
    FavoriteRow(
        item = item,
        isBatchMode = uiState.value.isBatchMode,
        isSelected = item.id in uiState.value.selectedFavoriteIds,
        onToggleSelected = { viewModel.toggleSelectedFavorite(item.id) },
        onClickDetail = { navController.navigate(NavDestination.FavoriteDetail.createRoute(item.id)) },
        onCopy = {
            // Only plain text messages can be copied
            if (item.sourceMessageType == 0) {
                // Copies the preview text, not the full message; other types do nothing and show
                // no toast.
                clipboardManager.setText(AnnotatedString(item.previewText))
                Toast.makeText(context, context.getString(R.string.msg_copy_success), Toast.LENGTH_SHORT).show()
            }
        },
        onUnfavorite = { coroutineScope.launch { viewModel.removeFavoriteById(item.id) } }
    )
}
