/*
 * Builds the action that hides the clear-history dialog, then logs out with clearLocalData set to
 * false.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.runtime.MutableState

internal fun ProfileScreenLogout(
    viewModel: ProfileViewModel,
    showClearHistoryDialog: MutableState<Boolean>,
): () -> Unit = {
    showClearHistoryDialog.value = false
    viewModel.logout(clearLocalData = false)
}
