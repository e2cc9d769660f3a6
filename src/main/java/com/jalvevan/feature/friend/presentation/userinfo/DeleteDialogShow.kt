/*
 * No-argument callback that shows the delete dialog by writing true to its state.
 */
package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.runtime.MutableState

internal class DeleteDialogShow(
    private val showDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDeleteDialog.value = true
    }
}
