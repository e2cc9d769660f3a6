/*
 * Boolean callback that stores each checked value it receives straight into the
 * clean-message-on-delete state.
 */
package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.runtime.MutableState

internal class CleanMessageOnDeleteChange(
    private val isCleanMessageOnDelete: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        isCleanMessageOnDelete.value = checked
    }
}
