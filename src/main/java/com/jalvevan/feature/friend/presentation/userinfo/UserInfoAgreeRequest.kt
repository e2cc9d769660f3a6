/*
 * Callback that takes a request id and forwards it to the view model's agreeRequest.
 */
package com.jalvevan.feature.friend.presentation.userinfo

internal class UserInfoAgreeRequest(
    private val viewModel: UserInfoViewModel
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        viewModel.agreeRequest(id)
    }
}
