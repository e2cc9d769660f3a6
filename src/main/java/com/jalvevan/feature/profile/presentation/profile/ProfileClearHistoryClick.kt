package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.runtime.MutableState

// Closes the logout dialog and opens the clear-history dialog.
internal class ProfileClearHistoryClick(
    private val showLogoutDialog: MutableState<Boolean>,
    private val showClearHistoryDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Both flags change in one call, so the logout dialog is closed as the clear-history dialog
     * opens.
     */
    override fun invoke() {
        showLogoutDialog.value = false
        showClearHistoryDialog.value = true
    }
}
