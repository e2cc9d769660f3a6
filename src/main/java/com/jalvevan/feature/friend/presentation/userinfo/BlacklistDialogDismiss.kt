/*
 * Hides the blacklist dialog, then has the view model cancel the blacklist change, as a
 * no-argument callback.
 */
package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.runtime.MutableState

internal class BlacklistDialogDismiss(
    private val viewModel: UserInfoViewModel,
    private val showBlacklistDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBlacklistDialog.value = false
        viewModel.cancelBlacklistChange()
    }
}
