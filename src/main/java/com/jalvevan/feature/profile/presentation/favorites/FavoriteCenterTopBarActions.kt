package com.jalvevan.feature.profile.presentation.favorites

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R

@Composable
internal fun RowScope.FavoriteCenterTopBarActions(
    uiState: State<FavoriteCenterViewModel.FavoriteCenterUiState>,
    showBatchDeleteConfirm: MutableState<Boolean>,
    viewModel: FavoriteCenterViewModel
) {
    // Batch mode shows delete and exit; otherwise only the toggle to enter batch mode.
    if (uiState.value.isBatchMode) {
        // Only opens the confirmation; disabled while no selected favorite still exists. Selections
        // hidden by the current filter or search count; ids of removed favorites do not.
        TextButton(onClick = { showBatchDeleteConfirm.value = true }, enabled = uiState.value.favorites.any { it.id in uiState.value.selectedFavoriteIds }) { Text(stringResource(R.string.favorite_batch_delete)) }
        TextButton(onClick = viewModel::toggleBatchMode) { Text(stringResource(R.string.common_cancel)) }
    } else {
        TextButton(onClick = viewModel::toggleBatchMode) { Text(stringResource(R.string.favorite_center_action_batch)) }
    }
}
