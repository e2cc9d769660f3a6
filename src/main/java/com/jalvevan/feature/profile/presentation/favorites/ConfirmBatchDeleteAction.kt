/*
 * Used as a click handler: it hides the batch-delete confirmation, then launches removal of the
 * selected favorites in the supplied coroutine scope.
 */
package com.jalvevan.feature.profile.presentation.favorites

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ConfirmBatchDeleteAction(
    private val coroutineScope: CoroutineScope,
    private val showBatchDeleteConfirm: MutableState<Boolean>,
    private val viewModel: FavoriteCenterViewModel
) : () -> Unit {
    override fun invoke() {
        // The dialog closes at once, without waiting for the removal to finish.
        showBatchDeleteConfirm.value = false
        coroutineScope.launch {
            viewModel.removeSelectedFavorites()
        }
    }
}
