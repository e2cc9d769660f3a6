/*
 * Boolean callback that passes its bound user id and the new value to setDnd.
 */
package com.jalvevan.feature.friend.presentation.userinfo

internal class UserInfoDndChange(
    private val viewModel: UserInfoViewModel,
    private val userId: Long
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.setDnd(userId, enabled)
    }
}
