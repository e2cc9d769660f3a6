/*
 * Builds the action that hides the clear-history dialog, then logs out with clearLocalData set to
 * true.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.runtime.MutableState

internal fun ProfileScreenLogoutAndClear(
    viewModel: ProfileViewModel,
    showClearHistoryDialog: MutableState<Boolean>,
): () -> Unit = {
    showClearHistoryDialog.value = false
    viewModel.logout(clearLocalData = true)
}
