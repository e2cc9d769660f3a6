/*
 * Turns viewModel.updateRemarkNickName into a plain (String) -> Unit callback.
 */
package com.jalvevan.feature.group.presentation.create

internal fun RemarkNickNameChange(viewModel: GroupCreateViewModel): (String) -> Unit = {
    viewModel.updateRemarkNickName(it)
}
