/*
 * A click handler that only hides the batch-delete confirmation and leaves the selection
 * untouched.
 */
package com.jalvevan.feature.profile.presentation.favorites

import androidx.compose.runtime.MutableState

private class DismissBatchDeleteConfirmAction(
    private val showBatchDeleteConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBatchDeleteConfirm.value = false
    }
}
