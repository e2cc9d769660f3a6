/*
 * Hides the logout dialog by setting its shared Compose state flag to false whenever invoked.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.runtime.MutableState

internal class ProfileDismissLogoutDialog(
    private val showLogoutDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showLogoutDialog.value = false
    }
}
