/*
 * Boolean callback for the blacklist toggle that branches on the requested new value.
 */
package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.runtime.MutableState

internal class UserInfoBlacklistChange(
    private val viewModel: UserInfoViewModel,
    private val userId: Long,
    private val showBlacklistDialog: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Enabling only opens the dialog and changes nothing yet; disabling removes this user at
        // once.
        if (enabled) {
            showBlacklistDialog.value = true
        } else {
            viewModel.removeFromBlacklist(userId)
        }
    }
}
