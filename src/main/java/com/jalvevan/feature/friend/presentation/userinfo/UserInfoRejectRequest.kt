/*
 * Callback that takes a request id and forwards it to the view model's rejectRequest.
 */
package com.jalvevan.feature.friend.presentation.userinfo

internal class UserInfoRejectRequest(
    private val viewModel: UserInfoViewModel
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        viewModel.rejectRequest(id)
    }
}
